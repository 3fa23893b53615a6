/*
 * Static helpers for turning string arrays into integers, writing and reading XML files through
 * the standard JAXP APIs, drawing outlines and lines with one texture region, reading a Box2D
 * contact point, decimal rounding and comparing dotted version strings. The XML helpers print
 * errors to standard output instead of throwing, so readXmlDocument callers must handle null.
 */
package com.lorvevel.utils;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;

import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class Utils {

    public final static Integer[] strToInt(String[] str) {
        return strToInt(str, 0);
    }
    public final static Integer[] strToInt(String[] str, int limit) {
        
        // A limit of 0 means the whole array. A larger limit pads with 0, so {"4","7"} with limit
        // 3 gives {4, 7, 0}. A smaller limit keeps only the first entries, and any entry that is
        // not a number makes parseInt throw.
        int length = limit == 0 ? str.length: limit;
        Integer[] res = new Integer[length];
        
        for (int i = 0; i < length; i++) {
            res[i] = i+1 > str.length ? 0 : Integer.parseInt(str[i]);
        }
        
        return res;
    }
    
    public static void writeXmlDocument(Document document, String filePath)
                                                        throws TransformerFactoryConfigurationError {
        try {
            // A default Transformer copies the DOM to the file as it is, and try-with-resources
            // closes the stream even when transform fails.
            Transformer tr = TransformerFactory.newInstance().newTransformer();
            DOMSource source = new DOMSource(document);
            try (FileOutputStream fos = new FileOutputStream(filePath)) {
                StreamResult result = new StreamResult(fos);
                tr.transform(source, result);
            }
        } catch (TransformerException e) {
            e.printStackTrace(System.out);
        } catch (IOException e) {
            e.printStackTrace(System.out);
        }
     }
    
    public static Document readXmlDocument(String filePath) {
        try {
           DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
           try {
               // These features turn off loading of external entities and external DTDs. If one
               // setFeature call throws, the calls after it in this block are skipped, and parsing
               // goes ahead anyway.
               factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
               factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
               factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
           } catch (ParserConfigurationException e) {
               // the parser does not support these features
           }
           DocumentBuilder documentBuilder = factory.newDocumentBuilder();
           return documentBuilder.parse(filePath);
        } catch (ParserConfigurationException e) {
            e.printStackTrace(System.out);
        } catch (SAXException e) {
            e.printStackTrace(System.out);
        } catch (IOException e) {
            e.printStackTrace(System.out);
        }
        // Reached only after one of the caught exceptions has been printed.
        return null;
     }
    
    public static void drawRect(Batch batch, TextureRegion textureDot, int x, int y, int width, int height, int thickness) {
        // Draws four strips, each thickness wide: bottom, left, top and right. All of them lie
        // inside the width by height box whose corner is at x, y.
        batch.draw(textureDot, x, y, width, thickness);
        batch.draw(textureDot, x, y, thickness, height);
        batch.draw(textureDot, x, y + height - thickness, width, thickness);
        batch.draw(textureDot, x + width - thickness, y, thickness, height);
    }

    public static void drawLine(Batch batch, TextureRegion textureDot, float x1, float y1, float x2, float y2, int thickness) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        // The region is stretched to the segment length and rotated to its angle; from (0,0) to
        // (3,4) the length is 5 and the angle about 53.13 degrees.
        float dist = (float) Math.sqrt(dx * dx + dy * dy);
        float rad = (float) Math.atan2(dy, dx);

        batch.draw(textureDot, x1, y1, textureDot.getRegionWidth() / 2.0f, textureDot.getRegionHeight() / 2.0f,
                dist, thickness, 1.0f, 1.0f, rad * MathUtils.radDeg, true);
    }

    public static Vector2 getContactPos(Contact contact) {
        // Only the first contact point is returned because the loop body exits on its first pass.
        // With no points it prints a message and returns null.
        for (int i = 0; i < contact.getWorldManifold().getNumberOfContactPoints(); i++) {
            return new Vector2(contact.getWorldManifold().getPoints()[i].x, contact.getWorldManifold().getPoints()[i].y);
        }
        System.out.println("You provided contact - without contact points");
        return null;
    }

    public static float round(float d, int decimalPlace) {
        // Building the BigDecimal from Float.toString rounds the printed decimal digits, not the
        // binary value; round(2.345f, 2) gives 2.35 with half-up rounding.
        BigDecimal bd = new BigDecimal(Float.toString(d));
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    public static int versionCompare(String version1, String version2) {
        // Returns 1 if version1 is higher, -1 if lower and 0 if equal. Parts compare as integers,
        // so 1.10 is higher than 1.9.
        if (!version1.equals(version2)) {
            String[] chunks1Str = version1.split("\\.");
            String[] chunks2Str = version2.split("\\.");
            int[] chunks1 = new int[chunks1Str.length];
            int[] chunks2 = new int[chunks2Str.length];

            for(int i = 0; i < chunks1Str.length; i++) {
                chunks1[i] = Integer.parseInt(chunks1Str[i]);
            }

            for(int i = 0; i < chunks2Str.length; i++) {
                chunks2[i] = Integer.parseInt(chunks2Str[i]);
            }

            // Missing trailing parts count as 0, so 1.2 equals 1.2.0 while 1.2.1 is higher than
            // 1.2.
            int len = chunks1.length > chunks2.length ? chunks1.length : chunks2.length;
            for(int i = 0; i < len; i++) {
                int a = i < chunks1.length ? chunks1[i] : 0;
                int b = i < chunks2.length ? chunks2[i] : 0;

                if (a > b) return 1;
                if (b > a) return -1;
            }
            return 0;
        }

        return 0;
    }
}
