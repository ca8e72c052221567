/*
 * Tests GsonParserTools on two inputs. The first is the server's envelope, whose fields success,
 * result_status, message and jsonResult each have their own getter. The second is parserUpdate,
 * which reads a rows object into an UpdateAppVO. The inputs carry escaped quotes, spaces and
 * Chinese text to show that strings come back decoded.
 */
package com.android.tea.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.tea.entity.UpdateAppVO;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The API envelope and the update info. */
@RunWith(RobolectricTestRunner.class)
public class GsonParserToolsTest {
    /**
     * Wraps the given jsonResult text in fixed envelope fields: success true, status 200, and a
     * message with escaped quotes.
     */
    private static String envelope(String jsonResult) {
        return "{\"success\":true,\"result_status\":200,\"message\":\"操作 \\\"成功\\\"\",\"jsonResult\":"
                + jsonResult + "}";
    }

    @Test
    public void envelopeGivesItsFields() {
        String vo = envelope("{\"versionName\":\"1.1 \\\"beta\\\"\",\"isForceUpdate\":1}");
        UpdateAppVO entity = GsonParserTools.getEntity(vo, UpdateAppVO.class);
        assertEquals("1.1 \"beta\"", entity.getVersionName());
        assertEquals(1, entity.getIsForceUpdate());
        assertTrue(GsonParserTools.getBooleanObject(vo));
        assertEquals(Integer.valueOf(200), GsonParserTools.getResult_statusJson(vo));
        assertEquals("操作 \"成功\"", GsonParserTools.getMessage(vo));
        // A jsonResult that is a JSON string comes back without its surrounding quotes and with
        // its escapes decoded.
        assertEquals("新 \"版本\" 说明", GsonParserTools.getStringObject(envelope("\"新 \\\"版本\\\" 说明\"")));

        // An array in jsonResult becomes a list, in order, of the requested type.
        List<UpdateAppVO> list = GsonParserTools.fromJsonList(
                envelope("[{\"url\":\"a b\"},{\"url\":\"c\"}]"), UpdateAppVO.class);
        assertEquals(2, list.size());
        assertEquals("a b", list.get(0).getUrl());
        assertEquals("c", list.get(1).getUrl());
    }

    @Test
    public void badEnvelopeGivesNullEntityAndFailsList() {
        // Unparsable text and an envelope without jsonResult both give null rather than throwing.
        assertNull(GsonParserTools.getEntity("not json {", UpdateAppVO.class));
        assertNull(GsonParserTools.getEntity("{\"success\":true}", UpdateAppVO.class));
        try {
            // An object where an array is expected makes fromJsonList throw IllegalStateException.
            GsonParserTools.fromJsonList(envelope("{\"url\":\"c\"}"), UpdateAppVO.class);
            throw new AssertionError("a jsonResult that is not an array must fail");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void parserUpdateSetsFieldsPresentInRows() {
        // versionCode is sent as the number 12 and read back as the string "12". id is accepted
        // although it has no getter.
        UpdateAppVO vo = GsonParserTools.parserUpdate("{\"rows\":{\"id\":7,\"url\":\"http://h/a.apk\","
                + "\"versionCode\":12,\"versionName\":\"1.2\",\"description\":\"修复 \\\"问题\\\"\","
                + "\"isForceUpdate\":1}}");
        assertEquals("http://h/a.apk", vo.getUrl());
        assertEquals("12", vo.getVersionCode());
        assertEquals("1.2", vo.getVersionName());
        assertEquals("修复 \"问题\"", vo.getDescription());
        assertEquals(1, vo.getIsForceUpdate());

        // Fields absent from rows keep their defaults: null for strings and 0 for isForceUpdate.
        UpdateAppVO partial = GsonParserTools.parserUpdate("{\"rows\":{\"versionCode\":\"3\"}}");
        assertEquals("3", partial.getVersionCode());
        assertNull(partial.getUrl());
        assertEquals(0, partial.getIsForceUpdate());
    }

    @Test
    public void parserUpdateWithoutRowsOrWithBadValueKeepsWhatItRead() {
        // Without rows, parserUpdate still returns an object, with every field unset.
        UpdateAppVO empty = GsonParserTools.parserUpdate("{\"total\":0}");
        assertNull(empty.getVersionCode());
        assertNull(empty.getUrl());

        // url, which comes before the bad value, stays set, while the non-numeric isForceUpdate
        // leaves the default 0.
        UpdateAppVO bad = GsonParserTools.parserUpdate("{\"rows\":{\"url\":\"u\",\"isForceUpdate\":\"x\"}}");
        assertEquals("u", bad.getUrl());
        assertEquals(0, bad.getIsForceUpdate());
    }
}
