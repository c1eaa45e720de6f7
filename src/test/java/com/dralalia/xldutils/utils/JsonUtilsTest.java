/*
 * Runs JsonUtils' opt reads against one fixed object. Present values come back (the number 3 even
 * as the string "3"); null, absent or unparsable values give the default passed in.
 */
package com.dralalia.xldutils.utils;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

/** The safe reads of a server reply's JSON: missing, null and unparsable values give the default. */
public class JsonUtilsTest {
    /**
     * price and bad are JSON strings, so optDouble must parse text: "12.5" parses, "x" falls back.
     */
    private final JsonUtils json = new JsonUtils((JsonObject) JsonParser.parseString(
            "{\"name\":\"shop\",\"none\":null,\"price\":\"12.5\",\"bad\":\"x\",\"count\":3}"));

    @Test
    public void missingAndNullGiveTheDefault() {
        assertEquals("shop", json.optString("name"));
        assertEquals("def", json.optString("none", "def"));
        // With no default passed, an absent key reads as the empty string.
        assertEquals("", json.optString("absent"));
        assertEquals("3", json.optString("count"));
    }

    @Test
    public void numbersAreReadFromTextAndBadTextGivesTheDefault() {
        assertEquals(12.5, json.optDouble("price"), 0);
        assertEquals(-1, json.optDouble("bad", -1), 0);
        assertEquals(3, json.optInt("count"));
    }
}
