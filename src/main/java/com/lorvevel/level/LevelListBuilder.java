/*
 * Scans the chapter-N folders under ./res/levels for .tmx files and loads each map to read its
 * sort_order, label and goal properties. The levels are sorted by sort_order and printed to
 * standard output as a Levels XML document. Ids are assigned in scan order before sorting, so a
 * level's id and its position in the output can differ.
 */
package com.lorvevel.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlWriter;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Prints the actual level list as XML:
 * LevelListBuilder.rebuild();
 */
public class LevelListBuilder {
	
	private static final boolean _FINAL = true;	

	public static void rebuild() {
		FileFilter fileFilter = new FileFilter() { 
			@Override
			public boolean accept(File pathname) { 
				String name = pathname.getName();
				// Names containing any of the excluded substrings are rejected before the
				// extension check.
				if (!(
					name.contains("test") || 
					name.contains("__clone") ||
					name.contains("poligon-gpl-issue")
				)) {
					// Accepts names whose last three characters are "tmx", e.g. "level-3.tmx".
					return name.substring(name.length() - 3).equals("tmx");
				}
				return false; 
			}
		};
	
		String levelsDir = "./res/levels";
		final FileHandle dirHandle = Gdx.files.internal(levelsDir);

		class LevelFile {
			public FileHandle file;
			public int chapterId;
			public LevelFile(FileHandle file, int chapterId) {
				this.file = file;
				this.chapterId = chapterId;
			}
		}
		Array<LevelFile> levelFiles = new Array<LevelFile>();
		for (FileHandle entry: dirHandle.list()) {
			if (entry.isDirectory()) {
				String dirName = entry.name();
				// find() matches anywhere in the directory name, e.g. "chapter-12" gives chapter
				// 12. Directories without the pattern are ignored.
				Pattern p = Pattern.compile("chapter-(\\d+)");
				Matcher m = p.matcher(entry.name());
				if (m.find()) {
					FileHandle chapterDirHandle = Gdx.files.internal(levelsDir + "/" + dirName);
					int chapterId = Integer.parseInt(m.group(1));
					for (FileHandle levelFileEntry: chapterDirHandle.list(fileFilter)) {
						levelFiles.add(new LevelFile(levelFileEntry, chapterId));
					}
				}
			}
		}
		
		class LevelTie {
			public int id;
			public int sortOrder;
			public String label;
			public String filename;
			public String goal;
			public int chapterId;
			public LevelTie(int id, int sortOrder, String label, String filename, String goal, int chapterId) {
				this.id = id;
				this.sortOrder = sortOrder;
				this.label = label;
				this.filename = filename;
				this.goal = goal;
				this.chapterId = chapterId;
			}
		}
		Array<LevelTie> levels = new Array<LevelTie>();
		int i = 0;
		while (i < levelFiles.size){
			// Ids are 1-based positions in the scan order and are fixed before sorting.
			int id = i + 1;
			TiledMap map = new TmxMapLoader().load(levelFiles.get(i).file.path());
			LevelTie tie = new LevelTie(
				id,
					map.getProperties().get("sort_order", Integer.class),
					map.getProperties().get("label", String.class),
					levelFiles.get(i).file.name(),
					map.getProperties().get("goal", String.class),
					levelFiles.get(i).chapterId
			);
			levels.add(tie);
			map.dispose();
			i++;
		}
		
		levels.sort(new Comparator<LevelTie>() {
			@Override
			public int compare(LevelTie o1, LevelTie o2) {
				// Ascending by sort_order, e.g. orders 5, 2 and 9 come out as 2, 5, 9.
				return o1.sortOrder - o2.sortOrder;
			}
		});
		
		StringWriter strWriter = new StringWriter();
		// The XML declaration is written by hand ahead of the XmlWriter output.
		strWriter.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>");
		XmlWriter xml = new XmlWriter(strWriter);
		try {
			XmlWriter xmlLevels = xml.element("Levels");
			for (LevelTie level: levels) {
				xmlLevels.element("Level").
					attribute("id", level.id).
					attribute("sort_order", level.sortOrder).
					attribute("label", level.label).
					attribute("filename", level.filename).
					attribute("goal", level.goal).
					attribute("chapter", level.chapterId).
					pop()
				;
			}
			// Closes the Levels element. close() then finishes the writer before the text is
			// printed.
			xmlLevels.pop();
			
			xml.close();
			
			System.out.println(strWriter.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
