package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/** JsonArray, JsonReader and JsonObject: reading and writing the ad service's JSON. */
public class JsonTest {

    static String array(String text) throws JsonException {
        return new JsonArray(new JsonReader(text)).toString();
    }

    static String error(String text) {
        try {
            new JsonReader(text).readValue();
        } catch (JsonException e) {
            return e.getMessage();
        }
        throw new AssertionError("no error for " + text);
    }

    @Test
    public void arraysReadAndPrintWithEmptySlotsAndNesting() throws JsonException {
        assertEquals("[]", array("[]"));
        assertEquals("[1,2]", array("[1, 2]"));
        assertEquals("[null,1]", array("[,1]"));
        assertEquals("[1]", array("[1,]"));
        assertEquals("[1,2]", array("[1;2]"));
        assertEquals("[\"a\\\"b\",true,null,2.5,[{\"k\":[]}]]", array(" [ 'a\"b' , true , null , 2.5 , [ {\"k\" : [ ] } ] ] "));
    }

    @Test
    public void aBadSeparatorOrValueIsReportedWithItsPosition() {
        assertEquals("Expected a ',' or ']' at character 4", error("[1 2]"));
        assertEquals("Expected a ',' or '}' at character 8", error("{\"a\":1 \"b\":2}"));
        assertEquals("Expected a ':' after a key at character 6", error("{\"a\" 1}"));
        assertEquals("Missing value at character 1", error("]"));
        assertEquals("Unterminated string at character 5", error("\"abc"));
        assertEquals("Unexpected value 1x at character 2", error("1x"));
    }

    @Test
    public void objectsGiveTheirValuesAsStrings() throws JsonException {
        JsonObject ad = new JsonObject("{\"url\": \"http:\\/\\/x\\u0041\", \"isAdFound\": true, \"n\": 3, \"o\": {\"a\": [1]}}");
        assertEquals("http://xA", ad.get("url"));
        assertEquals("true", ad.get("isAdFound"));
        assertEquals("3", ad.get("n"));
        assertEquals("{\"a\":[1]}", ad.get("o"));
        try {
            ad.get("image");
            fail();
        } catch (JsonException e) {
            assertTrue(e.getMessage().contains("image"));
        }
        for (String notAnObject : new String[] {"", "[1]", "{\"a\":1"}) {
            try {
                new JsonObject(notAnObject);
                fail(notAnObject);
            } catch (JsonException expected) {
            }
        }
    }

    @Test
    public void valuesEncodeAsJson() throws JsonException {
        assertEquals("null", JsonObject.encode(null));
        assertEquals("\"a\\\"\\\\\\n\\u0001\"", JsonObject.encode("a\"\\\n\u0001"));
        assertEquals("false", JsonObject.encode(Boolean.FALSE));
        assertEquals("{}", JsonObject.encode(new JsonObject("{}")));
        JsonArray nan = new JsonArray(new JsonReader("[0.0]"));
        assertEquals("[0.0]", nan.toString());
        try {
            JsonObject.encode(new Double(Double.NaN));
            fail();
        } catch (JsonException expected) {
        }
        assertNull("an array with a value JSON cannot hold prints as null",
                new JsonArray(new JsonReader("[1e999]")).toString());
    }
}
