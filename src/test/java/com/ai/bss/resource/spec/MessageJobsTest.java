/*
 * Drives the event and command jobs of a product over HTTP. Each test makes a fresh product from
 * the preseeded template, so the product already holds the template's tempReport event and setMode
 * command. The tests then add a humidity event and a command through event, command and save, and
 * read them back with detail. They cover the format and uniqueness rules for topic and code,
 * reply-event links, list filters, parameter mappings and the per-message parsing record.
 */
package com.ai.bss.resource.spec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ai.bss.resource.spec.service.CommReplyEventService;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class MessageJobsTest extends JobTestSupport {

    /**
     * Injected to check the reply-link row directly, without going through the HTTP jobs.
     */
    @Autowired
    CommReplyEventService commReplyEventService;

    /**
     * Builds one parameter with an empty allowed-value list; a null unit is left out of the body
     * by fastjson.
     */
    private static JSONObject param(String name, String code, String valueType, String unit) {
        return obj("charSpecName", name, "charSpecCode", code, "valueType", valueType, "unit", unit, "characteristicSpecValues", arr());
    }

    /**
     * An up alarm with one parameter; its type MESSAGE_TYPE_UP_ALARM is what the MESSAGE_TYPE_UP
     * prefix filter later matches.
     */
    private JSONObject event(long specId, String topic, String code) {
        return obj("resourceSpecId", specId, "specName", "湿度上报", "messageTopic", topic, "messageCode", code,
                "messageSpecType", "MESSAGE_TYPE_UP_ALARM", "eventOutputParams", arr(param("湿度", "humidity", "05", "02")));
    }

    /**
     * A down command with a text parameter capped by maxCardinality 8 and a numeric parameter.
     * eventId links it to a reply event, and a null eventId is left out of the body, so the
     * command then has no reply event.
     */
    private JSONObject command(long specId, Long eventId) {
        JSONObject text = param("名称", "label", "01", null);
        text.put("maxCardinality", 8);
        return obj("resourceSpecId", specId, "specName", "设置", "messageTopic", "S1", "messageCode", "setAll",
                "messageSpecType", "MESSAGE_TYPE_DOWN_COMMAND", "eventId", eventId,
                "commandInputParams", arr(text, param("目标温度", "target", "02", "01")));
    }

    /**
     * Returns data.specId of the saved message.
     */
    private long save(JSONObject message) throws Exception {
        return ok("saveTerminalMessageSpec", message).getJSONObject("data").getLongValue("specId");
    }

    /**
     * Loads one message; the answer includes upSpecId, the parameter displays, the reply eventId
     * and the reply event record.
     */
    private JSONObject detail(long messageId) throws Exception {
        return ok("findTerminalMessageSpec", obj("specId", messageId)).getJSONObject("data");
    }

    @Test
    public void saveMessageChecksFormatUniquenessAndReplyEvent() throws Exception {
        long specId = newProduct(unique("M1-"));
        long eventId = save(event(specId, "H1", "humidityAlarm"));
        JSONObject stored = detail(eventId);
        // The stored upSpecId is expected to be 100002 for this up alarm and 100005 for the down
        // command below.
        assertEquals(100002L, stored.getLongValue("upSpecId"));
        // The display lists parameter names, so with one parameter it is just 湿度.
        assertEquals("湿度", stored.getString("eventOutputParamsDisplay"));
        long commandId = save(command(specId, eventId));
        assertEquals(eventId, detail(commandId).getLongValue("eventId"));
        assertEquals(100005L, detail(commandId).getLongValue("upSpecId"));

        // Each failing call reuses H1 or humidityAlarm from the first save, so each call breaks
        // one rule at a time: a topic clash, a code clash, then malformed values.
        assertEquals("topic已存在", error("saveTerminalMessageSpec", event(specId, "H1", "other")));
        assertEquals("标识符已存在", error("saveTerminalMessageSpec", event(specId, "H2", "humidityAlarm")));
        // H12 is not taken, but it has three characters, so it fails the two-character topic rule.
        assertTrue(error("saveTerminalMessageSpec", event(specId, "H12", "other")).contains("TOPIC,只能是两位英文字母或数字"));
        // The hyphen in other-1 breaks the letters-and-digits rule for codes.
        assertTrue(error("saveTerminalMessageSpec", event(specId, "H2", "other-1")).contains("标识符,只能是英文字母或数字"));
        // Event id 1 is expected not to exist, and product id 1 on the next line likewise.
        assertEquals("事件不存在", error("saveTerminalMessageSpec", command(specId, 1L)));
        assertEquals("产品ID不存在", error("saveTerminalMessageSpec", event(1L, "H2", "other")));
    }

    @Test
    public void updateMessageOfTheProductOnly() throws Exception {
        long specId = newProduct(unique("M2-"));
        long eventId = save(event(specId, "H1", "humidityAlarm"));
        // Saved without a reply event, so the update below is what adds the link.
        long commandId = save(command(specId, null));
        JSONObject update = command(specId, eventId);
        update.put("specId", commandId);
        update.put("specName", "全部设置");
        ok("updateTerminalMessageSpec", update);
        JSONObject stored = detail(commandId);
        assertEquals("全部设置", stored.getString("specName"));
        assertEquals(eventId, stored.getLongValue("eventId"));

        // Pointing the same message at another product must fail, because the message is looked up
        // under its product.
        update.put("resourceSpecId", newProduct(unique("M2-")));
        assertEquals("产品下该消息不存在", error("updateTerminalMessageSpec", update));
    }

    @Test
    public void deleteMessageWithItsReplyLink() throws Exception {
        long specId = newProduct(unique("M3-"));
        long eventId = save(event(specId, "H1", "humidityAlarm"));
        long commandId = save(command(specId, eventId));
        ok("deleteTerminalMessageSpec", obj("specId", commandId));
        // After the delete the message cannot be loaded and its link row is gone, and a second
        // delete reports the message as missing.
        assertEquals("规格ID不存在", error("findTerminalMessageSpec", obj("specId", commandId)));
        assertNull(commReplyEventService.findByCommandId(commandId));
        assertEquals("指令/事件不存在", error("deleteTerminalMessageSpec", obj("specId", commandId)));
    }

    @Test
    public void messageListsByTypePrefixWithParamNamesAndParsing() throws Exception {
        long specId = newProduct(unique("M4-"));
        long eventId = save(event(specId, "H1", "humidityAlarm"));
        // Attaches a parsing to the new event so that the list below carries it.
        ok("saveMessageParsing", obj("messageSpecId", eventId, "messageParsingCode", "meta-1"));
        JSONArray events = ok("findTerminalEventSpecList", obj("resourceSpecId", specId, "messageSpecType", "MESSAGE_TYPE_UP")).getJSONArray("data");
        // Two events are listed: the template's tempReport and the humidity alarm, whose
        // MESSAGE_TYPE_UP_ALARM type matches the MESSAGE_TYPE_UP prefix.
        assertEquals(2, events.size());
        JSONObject listed = find(events, "specId", eventId);
        // The list reports the event's parameter names in commandInputParamsDisplay, and
        // messageParsingId holds the parsing code meta-1 saved above.
        assertEquals("湿度", listed.getString("commandInputParamsDisplay"));
        assertEquals("meta-1", listed.getString("messageParsingId"));
        JSONArray commands = ok("findTerminalCommandSpecList", obj("resourceSpecId", specId, "messageSpecType", "MESSAGE_TYPE_DOWN")).getJSONArray("data");
        // Only the template's setMode command exists on this product.
        assertEquals(1, commands.size());
        assertEquals("setMode", commands.getJSONObject(0).getString("messageCode"));
        // Without messageSpecType the list job rejects the call.
        assertEquals("参数不能为空", error("findTerminalEventSpecList", obj("resourceSpecId", specId)));
    }

    @Test
    public void findOneMessageWithParamsAndReplyEvent() throws Exception {
        long specId = newProduct(unique("M5-"));
        // setMode comes from the template, so this checks that the copied command keeps its input
        // parameter mode and its reply event named 温度上报.
        long commandId = find(messages(specId, "MESSAGE_TYPE_DOWN"), "messageCode", "setMode").getLongValue("specId");
        JSONObject found = detail(commandId);
        assertEquals("mode", found.getJSONArray("commandInputParams").getJSONObject(0).getString("charSpecCode"));
        assertEquals("温度上报", found.getJSONObject("terminalevent").getString("specName"));
        assertEquals("规格ID不存在", error("findTerminalMessageSpec", obj("specId", 1L)));
    }

    @Test
    public void checkCodeAndTopicFormatAndUniqueness() throws Exception {
        long specId = newProduct(unique("M6-"));
        long eventId = find(messages(specId, "MESSAGE_TYPE_UP"), "messageCode", "tempReport").getLongValue("specId");
        // A new code and topic pass. The existing tempReport and T1 also pass when specId names
        // the message that owns them, since a message is not compared with itself.
        ok("checkCodeAndTopic", obj("resourceSpecId", specId, "messageCode", "fresh", "messageTopic", "Z9"));
        ok("checkCodeAndTopic", obj("resourceSpecId", specId, "messageCode", "tempReport", "messageTopic", "T1", "specId", eventId));
        assertEquals("标识符已存在", error("checkCodeAndTopic", obj("resourceSpecId", specId, "messageCode", "tempReport", "messageTopic", "Z9")));
        assertEquals("topic已存在", error("checkCodeAndTopic", obj("resourceSpecId", specId, "messageCode", "fresh", "messageTopic", "T1")));
        // A space in the code or a hyphen in the topic fails the format check.
        assertEquals("messageCode应当只包含大小写和数字", error("checkCodeAndTopic", obj("resourceSpecId", specId, "messageCode", "a b", "messageTopic", "Z9")));
        assertEquals("messageTopic应当只包含大小写和数字", error("checkCodeAndTopic", obj("resourceSpecId", specId, "messageCode", "fresh", "messageTopic", "Z-")));
    }

    @Test
    public void paramMappingTypesDecimalOrAsciiWithLength() throws Exception {
        long specId = newProduct(unique("M7-"));
        long eventId = save(event(specId, "H1", "humidityAlarm"));
        // The mapping of an event lists its fields in eventParamsList.
        JSONObject output = ok("findEventOutputParams", obj("specId", eventId)).getJSONObject("data");
        JSONObject humidity = output.getJSONArray("eventParamsList").getJSONObject(0);
        assertEquals("humidity", humidity.getString("fielName"));
        // The parameter sent with valueType "05" and unit "02" is expected to come back as Decimal
        // with unit 百分比(%).
        assertEquals("Decimal", humidity.getString("dataType"));
        assertEquals("百分比(%)", humidity.getString("unit"));

        // Command fields come in commondParamsList; the command is saved inline with no reply
        // event.
        JSONArray inputs = ok("findCommandInputParams", obj("specId", save(command(specId, null)))).getJSONObject("data").getJSONArray("commondParamsList");
        assertEquals("Ascii", find(inputs, "fielName", "label").getString("dataType"));
        // The text parameter maps to Ascii, with its maxCardinality 8 returned as dataLength.
        assertEquals(8, find(inputs, "fielName", "label").getIntValue("dataLength"));
        assertEquals("Decimal", find(inputs, "fielName", "target").getString("dataType"));
        long copiedCommand = find(messages(specId, "MESSAGE_TYPE_DOWN"), "messageCode", "setMode").getLongValue("specId");
        JSONObject mode = ok("findCommandInputParams", obj("specId", copiedCommand)).getJSONObject("data").getJSONArray("commondParamsList").getJSONObject(0);
        // The template's mode parameter is expected to carry dataLength 19.
        assertEquals(19, mode.getIntValue("dataLength"));
        // Message id 1 is expected not to exist.
        assertEquals("事件ID不存在", error("findEventOutputParams", obj("specId", 1L)));
    }

    @Test
    public void messageParsingIsOnePerMessageFoundByIdOrMessage() throws Exception {
        long specId = newProduct(unique("M8-"));
        long eventId = find(messages(specId, "MESSAGE_TYPE_UP"), "messageCode", "tempReport").getLongValue("specId");
        JSONObject first = ok("saveMessageParsing", obj("messageSpecId", eventId, "messageParsingCode", "a", "messageParsingType", "2")).getJSONObject("data");
        // The type sent as "2" comes back stored as "1".
        assertEquals("1", first.getString("messageParsingType"));
        JSONObject second = ok("saveMessageParsing", obj("messageSpecId", eventId, "messageParsingCode", "b")).getJSONObject("data");
        // A second save for the same message updates the first record: it keeps the id and
        // replaces the code with b.
        assertEquals(first.getLongValue("id"), second.getLongValue("id"));
        assertEquals("b", ok("findMessageParsing", obj("messageSpecId", eventId)).getJSONObject("data").getString("messageParsingCode"));
        // Lookup works by message id or by the record's own id, and both return the replaced code.
        assertEquals("b", ok("findMessageParsing", obj("id", first.get("id"))).getJSONObject("data").getString("messageParsingCode"));
        // A save without messageParsingCode is rejected; the test asserts only that a message
        // comes back.
        assertNotNull(error("saveMessageParsing", obj("messageSpecId", eventId)));
        assertEquals("事件ID不存在", error("saveMessageParsing", obj("messageSpecId", 1L, "messageParsingCode", "c")));
        // With neither id nor messageSpecId the lookup is rejected.
        assertEquals("消息ID不能为空", error("findMessageParsing", obj()));
    }
}
