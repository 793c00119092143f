/*
 * Pins down how ParseResponse reads gateway replies. getJsonData takes out the data member as
 * text, getRespObj and getRespList map JSON to entity classes, and getRespString, getRespInt,
 * getRespLong and getRespBoolean read single fields. Every failing case in these tests returns a
 * fallback instead of throwing: "" for missing data or fields, null for entities that don't parse,
 * and 0 or false for missing or broken values.
 */
package com.draratra.eshangle.controller.parse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.draratra.eshangle.model.enitity.response.ResLoginEnitity;
import com.draratra.eshangle.model.enitity.response.ResStorageListEnitity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The gateway's replies as the screens read them: payload, entities, lists and single fields. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParseResponseTest {

    @Test
    public void payloadIsTakenOutOfTheReply() {
        // Objects and arrays come back as compact JSON text, and a string comes back as its bare
        // value without quotes; other members such as mode are ignored.
        assertEquals("{\"pkId\":\"7\"}", ParseResponse.getJsonData("{\"code\":200,\"mode\":{},\"data\":{\"pkId\":\"7\"}}"));
        assertEquals("[1,2]", ParseResponse.getJsonData("{\"code\":200,\"data\":[1,2]}"));
        assertEquals("done", ParseResponse.getJsonData("{\"code\":200,\"data\":\"done\"}"));
        // Null data, absent data and a non-JSON body such as an HTML error page all give "", so
        // callers test for empty rather than null.
        assertEquals("", ParseResponse.getJsonData("{\"code\":200,\"data\":null}"));
        assertEquals("", ParseResponse.getJsonData("{\"code\":200}"));
        assertEquals("", ParseResponse.getJsonData("<html>502</html>"));
    }

    @Test
    public void loginAnswerBecomesTheEntityTheUserIsFilledFrom() {
        ResLoginEnitity login = ParseResponse.getRespObj(
                "{\"userId\":\"u1\",\"token\":\"t9\",\"userType\":4,\"authorizes\":[\"sales:orders:built\",\"purchase:orders:list\"]}",
                ResLoginEnitity.class);
        assertEquals("u1", login.getUserId());
        assertEquals("t9", login.getToken());
        // userType arrives as the number 4 but reads back as "4", and the authorizes array keeps
        // its order.
        assertEquals("4", login.getUserType());
        assertArrayEquals(new String[]{"sales:orders:built", "purchase:orders:list"}, login.getAuthorizes());
    }

    @Test
    public void listsParseAndBadPayloadsGiveNull() {
        List<ResStorageListEnitity> list = ParseResponse.getRespList(
                "[{\"pkId\":\"w1\",\"warehouseName\":\"Main\",\"isDefault\":1},{\"pkId\":\"w2\"}]", ResStorageListEnitity.class);
        assertEquals(2, list.size());
        assertEquals("Main", list.get(0).getWarehouseName());
        assertEquals(1, list.get(0).getIsDefault());
        // The second element lacks warehouseName and isDefault yet still parses; only its pkId is
        // checked.
        assertEquals("w2", list.get(1).getPkId());

        // An object where a list is expected, or an empty string, gives null rather than an empty
        // list.
        assertNull(ParseResponse.getRespList("{\"pkId\":\"w1\"}", ResStorageListEnitity.class));
        assertNull(ParseResponse.getRespList("", ResStorageListEnitity.class));
        // A wrong type in one field ("yes" for the int isDefault) makes the whole entity null, not
        // just that field.
        assertNull(ParseResponse.getRespObj("{\"isDefault\":\"yes\"}", ResStorageListEnitity.class));
        assertNull(ParseResponse.getRespObj("not json", ResLoginEnitity.class));
    }

    @Test
    public void fieldsFallBackToEmptyValues() {
        String json = "{\"flag\":\"0\",\"couponTime\":1700000000000,\"enough\":true,\"privacyStatus\":\"2\",\"none\":null}";
        assertEquals("0", ParseResponse.getRespString(json, "flag"));
        assertEquals("", ParseResponse.getRespString(json, "none"));
        assertEquals("", ParseResponse.getRespString(json, "missing"));
        // privacyStatus is the string "2", yet getRespInt returns 2. couponTime, 1700000000000, is
        // beyond int range, so it is read with getRespLong.
        assertEquals(2, ParseResponse.getRespInt(json, "privacyStatus"));
        assertEquals(0, ParseResponse.getRespInt(json, "missing"));
        assertEquals(1700000000000L, ParseResponse.getRespLong(json, "couponTime"));
        assertTrue(ParseResponse.getRespBoolean(json, "enough"));
        // Unparsable JSON gives false instead of an exception.
        assertFalse(ParseResponse.getRespBoolean("broken{", "enough"));
        assertEquals("", ParseResponse.getRespString("", "flag"));
    }
}
