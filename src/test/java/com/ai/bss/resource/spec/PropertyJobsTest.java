/*
 * Exercises the property jobs on products made from newProduct, checking the job replies and what
 * the properties helper reads back. Each such product already holds one enum property with code
 * "mode", so the counts below include it: saving one property gives two. The property helper
 * builds a save body with the range fixed at 0 to 100 and unit 01, and onOff supplies two live
 * values plus one marked deleted.
 */
package com.ai.bss.resource.spec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ai.bss.terminal.message.spec.model.TerminalMessageSpec;
import com.ai.bss.terminal.message.spec.service.TerminalMessageSpecService;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class PropertyJobsTest extends JobTestSupport {

    @Autowired
    TerminalMessageSpecService terminalMessageSpecService;

    /**
     * Passing specId 1 reaches the unknown-product path. Unit 01 is listed as 摄氏度(℃).
     */
    private JSONObject property(long specId, String name, String code, String valueType, long isCustomized, JSONArray values) {
        return obj("specId", specId, "charSpecName", name, "charSpecCode", code, "valueType", valueType,
                "valueFrom", "0", "valueTo", "100", "unit", "01", "isCustomized", isCustomized, "characteristicSpecValues", values);
    }

    /**
     * The third value has dataStatus "0", so save must skip it.
     */
    private JSONArray onOff() {
        return arr(obj("displayValue", "开", "value", "1"), obj("displayValue", "关", "value", "0"),
                obj("displayValue", "弃", "value", "9", "dataStatus", "0"));
    }

    @Test
    public void savePropertySkipsValuesMarkedDeleted() throws Exception {
        long specId = newProduct(unique("C1-"));
        JSONObject saved = ok("saveBusinessSpecCharacteristicUse", property(specId, "开关", "power", "06", 1, onOff())).getJSONObject("data");
        // The reply keeps two values, on and off. The product then holds two properties: the
        // existing mode property and this one.
        assertEquals(2, saved.getJSONArray("characteristicSpecValues").size());
        assertEquals(2, properties(specId).size());
        // The last call sends only a name, so it lacks the required fields and fails with
        // 必要参数不能为空.
        assertEquals("产品ID不存在", error("saveBusinessSpecCharacteristicUse", property(1L, "x", "x", "01", 1, arr())));
        assertEquals("必要参数不能为空", error("saveBusinessSpecCharacteristicUse", obj("charSpecName", "x")));
    }

    @Test
    public void updatePropertyReplacesItAndNeedsItsId() throws Exception {
        long specId = newProduct(unique("C2-"));
        JSONObject saved = ok("saveBusinessSpecCharacteristicUse", property(specId, "开关", "power", "06", 1, onOff())).getJSONObject("data");
        JSONObject update = property(specId, "电源", "power", "06", 1, arr(obj("displayValue", "通电", "value", "1")));
        // Without charSpecId, update fails with 属性ID不能为空 (property id must not be empty).
        assertEquals("属性ID不能为空", error("updateBusinessSpecCharacteristicUse", update));
        update.put("charSpecId", saved.get("charSpecId"));
        ok("updateBusinessSpecCharacteristicUse", update);
        JSONArray properties = properties(specId);
        // The property is replaced in place: the count stays at two, the old name is gone, and
        // type 06 lists only the new value under the label 布尔值 (boolean).
        assertEquals(2, properties.size());
        assertNull(find(properties, "charSpecName", "开关"));
        assertEquals("布尔值：通电-1;", find(properties, "charSpecName", "电源").getString("definition"));
    }

    @Test
    public void deletePropertyRemovesItsEventMessage() throws Exception {
        long specId = newProduct(unique("C3-"));
        long charSpecId = ok("saveBusinessSpecCharacteristicUse", property(specId, "开关", "power", "06", 1, onOff()))
                .getJSONObject("data").getLongValue("charSpecId");
        // The up-info message is saved straight through the service, and the test expects deleting
        // the property to remove it as well.
        TerminalMessageSpec event = new TerminalMessageSpec();
        event.setResourceSpecId(specId);
        event.setMessageTopic("powerEvent");
        event.setMessageSpecType("MESSAGE_TYPE_UP_INFO");
        terminalMessageSpecService.saveTerminalMessageSpec(event);

        ok("deleteBusinessSpecCharacteristicUse", obj("businessParams", obj("specId", specId, "charSpecId", charSpecId)));
        assertNull(find(properties(specId), "charSpecId", charSpecId));
        assertNull(terminalMessageSpecService.findTerminalMessageSpecById(event.getSpecId()));
        // Leaving out charSpecId fails with web端传入的规格属性ID为空.
        assertEquals("web端传入的规格属性ID为空", error("deleteBusinessSpecCharacteristicUse", obj("businessParams", obj("specId", specId))));
    }

    @Test
    public void propertyListNamesTypeAndUnitAndDefinesEachValueTypeFamily() throws Exception {
        long specId = newProduct(unique("C4-"));
        ok("saveBusinessSpecCharacteristicUse", property(specId, "温度", "temp", "04", 1, arr()));
        ok("saveBusinessSpecCharacteristicUse", property(specId, "开关", "power", "06", 1, onOff()));
        ok("saveBusinessSpecCharacteristicUse", property(specId, "备注", "note", "01", 1, arr()));
        JSONArray properties = properties(specId);
        JSONObject temperature = find(properties, "charSpecName", "温度");
        // Type 04 is named 单精度浮点型 (single float) and is defined by its range as "取值范围：0~100". Type
        // 06 lists its values under 布尔值, the enum lists under 枚举值, and type 01 gets an empty
        // definition.
        assertEquals("单精度浮点型", temperature.getString("valueTypeDisplay"));
        assertEquals("摄氏度(℃)", temperature.getString("unitName"));
        assertEquals("取值范围：0~100", temperature.getString("definition"));
        assertEquals("布尔值：开-1;关-0;", find(properties, "charSpecName", "开关").getString("definition"));
        assertEquals("枚举值：制冷-1;制热-2;", find(properties, "charSpecCode", "mode").getString("definition"));
        assertEquals("", find(properties, "charSpecName", "备注").getString("definition"));
        assertEquals("产品ID不存在", error("findBusinessSpecCharacteristicUseList", obj("specId", 1L)));
    }

    @Test
    public void customizedFilterLeavesOutTheNonCustomOnes() throws Exception {
        long specId = newProduct(unique("C5-"));
        ok("saveBusinessSpecCharacteristicUse", property(specId, "固有", "fixed", "01", 0, arr()));
        // isCustomized 1 returns only the custom mode property. Passing 0 returns both properties,
        // so 0 does not narrow the list.
        JSONArray custom = ok("findCharacteristicListForCommandOrEvent", obj("specId", specId, "isCustomized", 1)).getJSONArray("data");
        assertEquals(1, custom.size());
        assertEquals("mode", custom.getJSONObject(0).getString("charSpecCode"));
        assertEquals(2, ok("findCharacteristicListForCommandOrEvent", obj("specId", specId, "isCustomized", 0)).getJSONArray("data").size());
    }

    @Test
    public void findOnePropertyById() throws Exception {
        long specId = newProduct(unique("C6-"));
        long charSpecId = properties(specId).getJSONObject(0).getLongValue("charSpecId");
        JSONObject found = ok("findCharacteristicSpecDto", obj("charSpecId", charSpecId)).getJSONObject("data");
        // The mode property is named 工作模式 and typed 枚举型 (enum). An empty body fails with 属性ID不能为空.
        assertEquals("工作模式", found.getString("charSpecName"));
        assertEquals("枚举型", found.getString("valueTypeDisplay"));
        assertEquals("属性ID不能为空", error("findCharacteristicSpecDto", obj()));
    }
}
