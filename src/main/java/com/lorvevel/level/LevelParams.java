/*
 * Holds one level's settings (id, sort order, label, file name, goal and owning chapter), read
 * either from an XML element or passed in directly. The XML constructor looks each value up by
 * name on the element, turns the goal name into a LevelGoal through LevelGoal.getByName, and then
 * hands everything to the field constructor. Levels can be chained through setNextLevel.
 */
package com.lorvevel.level;

import com.badlogic.gdx.utils.XmlReader;

public class LevelParams {
    private int                 _id;
    private int                 _sortOrder;
    private String              _label;
    private String              _fileName;
    private LevelGoal           _goal;
    private int                 _chapterId;
    private LevelParams         _nextLevel;

    /**
     * Reads the "id" and "sort_order" values as ints and "label", "filename" and "goal" as strings
     * from the same element; the chapter id comes from the caller rather than from the XML.
     */
    public LevelParams(XmlReader.Element levelXml, int chapterId) {
        this(
                levelXml.getInt("id"),
                levelXml.getInt("sort_order"),
                levelXml.get("label"),
                levelXml.get("filename"),
                LevelGoal.getByName(levelXml.get("goal")),
                chapterId
        );
    }

    /**
     * The next-level link is not set here and stays null until setNextLevel is called.
     */
    public LevelParams(int id, int sortOrder, String label, String fileName, LevelGoal goal, int chapterId) {
        _id = id;
        _sortOrder = sortOrder;
        _label = label;
        _fileName = fileName;
        _goal = goal;
        _chapterId = chapterId;
    }

    public int getId() {
        return _id;
    }

    public void setId(int id) {
        _id = id;
    }

    public int getSortOrder() {
        return _sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        _sortOrder = sortOrder;
    }

    public String getLabel() {
        return _label;
    }

    public void setLabel(String label) {
        _label = label;
    }

    public String getFileName() {
        return _fileName;
    }

    public void setFileName(String fileName) {
        _fileName = fileName;
    }

    public LevelGoal getGoal() {
        return _goal;
    }

    public void setGoal(LevelGoal goal) {
        _goal = goal;
    }

    public LevelParams getNextLevel() {
        return _nextLevel;
    }

    public void setNextLevel(LevelParams nextLevel) {
        _nextLevel = nextLevel;
    }

    public int getChapterId() {
        return _chapterId;
    }
}
