/*
 * Drives the product jobs end to end and checks their replies, the rows they leave behind and the
 * productKey_ entries in Redis. Tests that need a product create their own from newProductBody,
 * with a unique name, so the tests do not share rows. Most tests create a product first and then
 * pass the returned specId to further jobs. Results are read back through other jobs (properties,
 * messages, findTerminalMessageSpec, findProductList), through CommReplyEventService and through
 * Redis. A failure here can therefore come from any of those paths, not only from the job the test
 * is named after.
 */
package com.ai.bss.resource.spec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.ai.bss.resource.spec.service.CommReplyEventService;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

public class ProductJobsTest extends JobTestSupport {

    /**
     * Read directly to check the JSON that the save, update and delete jobs keep under productKey_
     * plus the product's key.
     */
    @Autowired
    StringRedisTemplate redis;
    /**
     * Lets the save test confirm that the copied command is linked to its copied reply event in
     * the reply-link table.
     */
    @Autowired
    CommReplyEventService commReplyEventService;

    /**
     * The check job must reject a name or a model that an existing product already holds. It must
     * pass when the same values come with that product's own specId, so a product never clashes
     * with itself while being edited.
     */
    @Test
    public void checkNameOrModelIsFreeLeavingOutTheGivenProduct() throws Exception {
        String name = unique("P1-");
        long specId = newProduct(name);
        // Sending only the taken name fails with 产品名称已存在 (product name already exists). The next
        // check expects name + "-M" to be taken as a model once newProduct(name) has run.
        assertEquals("产品名称已存在", error("checkResourceSpecNameOrDeviceModel", obj("specName", name)));
        assertEquals("产品型号已存在", error("checkResourceSpecNameOrDeviceModel", obj("deviceModel", name + "-M")));
        // Both taken values pass together here, because the owning specId is left out of the
        // search.
        ok("checkResourceSpecNameOrDeviceModel", obj("specName", name, "deviceModel", name + "-M", "specId", specId));
        ok("checkResourceSpecNameOrDeviceModel", obj("specName", unique("P1-")));
        // The save job applies the same name rule and fails with the same message.
        assertEquals("产品名称已存在", error("saveResourceSpec", newProductBody(name)));
    }

    @Test
    public void saveCopiesTheTemplateCachesTheKeyAndRefusesAnUnknownTemplate() throws Exception {
        JSONObject body = newProductBody(unique("P2-"));
        // The created product must carry category 1, the thermostat icon, productStatus 0
        // (unpublished, as the post test shows) and the vendor name.
        JSONObject product = ok("saveResourceSpec", body).getJSONObject("data");
        long specId = product.getLongValue("specId");
        assertEquals(1L, product.getLongValue("categoryId"));
        assertEquals("/icons/thermostat.png", product.getString("iconUrl"));
        assertEquals(0L, product.getLongValue("productStatus"));
        assertEquals("北方物联设备", product.getString("vendorName"));

        JSONArray properties = properties(specId);
        assertEquals(1, properties.size());
        // A definition is a type label followed by display-value pairs, each closed by a
        // semicolon: 制冷-1;制热-2; lists cooling as 1 and heating as 2.
        assertEquals("枚举值：制冷-1;制热-2;", properties.getJSONObject(0).getString("definition"));
        assertTrue(properties.getJSONObject(0).getLongValue("charSpecId") != 100200L);

        // The event and the command are picked out of the product's up and down messages by
        // messageCode. The event's input display is the name of its property, 温度 (temperature).
        JSONObject event = find(messages(specId, "MESSAGE_TYPE_UP"), "messageCode", "tempReport");
        assertEquals("温度", event.getString("commandInputParamsDisplay"));
        assertTrue(event.getLongValue("specId") != 100500L);
        JSONObject command = find(messages(specId, "MESSAGE_TYPE_DOWN"), "messageCode", "setMode");
        // The command's detail must point eventId at the copied event and repeat that event's
        // specName as its output display. The link therefore follows the copy made for this
        // product.
        JSONObject commandDetail = ok("findTerminalMessageSpec", obj("specId", command.get("specId"))).getJSONObject("data");
        assertEquals("模式", commandDetail.getString("commandInputParamsDisplay"));
        assertEquals(event.getLongValue("specId"), commandDetail.getLongValue("eventId"));
        assertEquals(event.getString("specName"), commandDetail.getString("eventOutputParamsDisplay"));
        // The same link must also be found through the reply-link service when looked up by the
        // event's id.
        assertEquals(command.getLongValue("specId"), commReplyEventService.findByEventId(event.getLongValue("specId")).getCommandId().longValue());

        // The cached JSON's specId must equal the new row's id, so the cache is written during
        // save.
        String cached = redis.opsForValue().get("productKey_" + body.getString("productKey"));
        assertEquals(specId, JSON.parseObject(cached).getLongValue("specId"));

        body = newProductBody(unique("P2-"));
        // Template id 999 is unknown, so saving fails with 产品模板不存在 (template does not exist).
        body.put("templateId", 999L);
        assertEquals("产品模板不存在", error("saveResourceSpec", body));
    }

    @Test
    public void updateChangesFieldsRemovesAValueAndAddsEachDefaultMessageOnce() throws Exception {
        JSONObject body = newProductBody(unique("P3-"));
        long specId = ok("saveResourceSpec", body).getJSONObject("data").getLongValue("specId");
        JSONObject mode = properties(specId).getJSONObject(0);
        JSONArray values = mode.getJSONArray("characteristicSpecValues");
        // A value whose dataStatus is "0" is dropped by update, so afterwards only 制热-2 may remain
        // in the definition.
        values.getJSONObject(0).put("dataStatus", "0");
        String newName = unique("P3-");
        // The update sends the existing property by charSpecId and a new humidity property without
        // an id, which update must add.
        JSONObject update = obj("specId", specId, "specName", newName, "deviceModel", body.get("deviceModel"),
                "description", "改过", "characteristicSpecs", arr(
                        obj("charSpecId", mode.get("charSpecId"), "charSpecName", "模式", "characteristicSpecValues", values),
                        obj("charSpecName", "湿度", "charSpecCode", "humidity", "valueType", "02", "valueFrom", "0",
                                "valueTo", "100", "unit", "02", "isCustomized", 1)));
        assertEquals(newName, ok("updateResourceSpec", update).getJSONObject("data").getString("specName"));
        // An update with an empty characteristicSpecs list must not remove properties, since both
        // are found afterwards.
        ok("updateResourceSpec", obj("specId", specId, "characteristicSpecs", arr()));

        JSONArray properties = properties(specId);
        assertEquals("枚举值：制热-2;", find(properties, "charSpecName", "模式").getString("definition"));
        // Unit code "02" is named 百分比(%) (percent).
        assertEquals("百分比(%)", find(properties, "charSpecName", "湿度").getString("unitName"));
        // Each of the nine default topics must appear exactly once after two updates. Update
        // therefore adds a missing default message and skips one that is already present.
        JSONArray all = messages(specId, "MESSAGE_TYPE");
        for (String topic : new String[] {"uploadAlarm", "uploadInfo", "CommandStatusReturn", "uploadFault",
                "uploadOnline", "uploadOffline", "powerOn", "powerOff", "restart"}) {
            long count = all.stream().filter(m -> topic.equals(((JSONObject) m).getString("messageTopic"))).count();
            assertEquals(topic, 1L, count);
        }
        // Update rewrites the cached entry, so it now carries the new name.
        String cached = redis.opsForValue().get("productKey_" + body.getString("productKey"));
        assertEquals(newName, JSON.parseObject(cached).getString("specName"));

        // A name held by another product is refused on update as well as on save.
        update.put("specName", "温控器模板");
        assertEquals("产品名称已存在", error("updateResourceSpec", update));
    }

    @Test
    public void deleteRemovesAnUnpostedProductAndRefusesAPostedOne() throws Exception {
        JSONObject body = newProductBody(unique("P4-"));
        long specId = ok("saveResourceSpec", body).getJSONObject("data").getLongValue("specId");
        // A published product (status 1) cannot be deleted: 产品已发布，不能删除. Setting status 0
        // unpublishes it so the delete can go ahead.
        ok("postProduct", obj("specId", specId, "productStatus", 1));
        assertEquals("产品已发布，不能删除", error("deleteResourceSpec", obj("specId", specId)));
        ok("postProduct", obj("specId", specId, "productStatus", 0));
        ok("deleteResourceSpec", obj("specId", specId));
        // After deletion the property job no longer finds the spec, the Redis key is gone, and a
        // second delete fails with 产品信息不存在 (product info not found).
        assertEquals("产品ID不存在", error("findBusinessSpecCharacteristicUseList", obj("specId", specId)));
        assertNull(redis.opsForValue().get("productKey_" + body.getString("productKey")));
        assertEquals("产品信息不存在", error("deleteResourceSpec", obj("specId", specId)));
    }

    @Test
    public void findProductKeyGivesANew32HexKey() throws Exception {
        // Each call must return 32 lowercase hex digits, and two calls must return different keys.
        String first = ok("findProductKey", "{}").getJSONObject("data").getString("productKey");
        assertTrue(first.matches("[0-9a-f]{32}"));
        assertFalse(first.equals(ok("findProductKey", "{}").getJSONObject("data").getString("productKey")));
    }

    @Test
    public void productKeyByUserAuthNeedsTheCredentials() throws Exception {
        JSONObject body = newProductBody(unique("P6-"));
        long specId = ok("saveResourceSpec", body).getJSONObject("data").getLongValue("specId");
        // Any non-empty userName and passWord, here "u" and "p", return the product's stored key.
        // Leaving userName out fails with 参数不得为空! (parameters must not be empty).
        JSONObject key = ok("findProductKeyByUserAuth", obj("productId", specId, "userName", "u", "passWord", "p"));
        assertEquals(body.getString("productKey"), key.getJSONObject("data").getString("productKey"));
        assertEquals("参数不得为空!", error("findProductKeyByUserAuth", obj("productId", specId, "passWord", "p")));
    }

    @Test
    public void productListPagesNewestFirstWithoutTemplates() throws Exception {
        String prefix = unique("P7-");
        long older = newProduct(prefix + "a");
        long newer = newProduct(prefix + "b");
        // With empty businessParams the newest product must come first, which assumes no other
        // product is created in the meantime.
        JSONObject firstPage = ok("findProductList", obj("businessParams", obj()));
        assertEquals(newer, firstPage.getJSONArray("data").getJSONObject(0).getLongValue("specId"));

        JSONObject byName = ok("findProductList", obj("businessParams", obj("specName", prefix)));
        // Both products share the prefix, so total is 2. Page 2 of size 1 holds the older product,
        // which means pages count from 1 and are sorted newest first.
        assertEquals(2L, byName.getLongValue("total"));
        assertEquals(newer, byName.getJSONArray("data").getJSONObject(0).getLongValue("specId"));
        JSONObject secondPage = ok("findProductList", obj("pageNumber", 2, "pageSize", 1, "businessParams", obj("specName", prefix)));
        assertEquals(older, secondPage.getJSONArray("data").getJSONObject(0).getLongValue("specId"));
        // The specName filter also matches a spec id given as text. The name 温控器模板 must list
        // nothing.
        JSONObject byId = ok("findProductList", obj("businessParams", obj("specName", String.valueOf(older))));
        assertNotNull(find(byId.getJSONArray("data"), "specId", older));
        assertEquals(0L, ok("findProductList", obj("businessParams", obj("specName", "温控器模板"))).getLongValue("total"));
    }

    @Test
    public void postProductPublishesAndUnpublishesButNotTwice() throws Exception {
        long specId = newProduct(unique("P8-"));
        // The status must actually change. Sending 0 for a new product or 1 for a published one is
        // refused, and a value outside 0 and 1, such as 2, fails with a message that contains
        // 产品发布状态.
        assertEquals("产品已经是未发布状态！", error("postProduct", obj("specId", specId, "productStatus", 0)));
        ok("postProduct", obj("specId", specId, "productStatus", 1));
        assertEquals("产品已经是发布状态！", error("postProduct", obj("specId", specId, "productStatus", 1)));
        assertTrue(error("postProduct", obj("specId", specId, "productStatus", 2)).contains("产品发布状态"));
        ok("postProduct", obj("specId", specId, "productStatus", 0));
        // The test expects specId 1 to have no product.
        assertEquals("产品不存在", error("postProduct", obj("specId", 1L, "productStatus", 1)));
    }

    @Test
    public void objectModelListsPropertiesEventsAndCommands() throws Exception {
        long specId = newProduct(unique("P9-"));
        JSONObject model = ok("findObjectModelList", obj("specId", specId));
        // A total of 3 counts the product's one property, one event and one command. Each is
        // labelled 属性, 事件 or 指令 and is found by functionCode, which is the property's charSpecCode
        // or the message's messageCode.
        assertEquals(3L, model.getLongValue("total"));
        JSONArray functions = model.getJSONObject("data").getJSONArray("functionDefinitionDtos");
        assertEquals("属性", find(functions, "functionCode", "mode").getString("functionType"));
        assertEquals("事件", find(functions, "functionCode", "tempReport").getString("functionType"));
        assertEquals("指令", find(functions, "functionCode", "setMode").getString("functionType"));
        assertEquals("产品不存在", error("findObjectModelList", obj("specId", 1L)));
    }

    @Test
    public void productIconIsTheTemplates() throws Exception {
        long specId = newProduct(unique("P10-"));
        // This job is read with GET and a specId query parameter instead of a JSON body. An
        // unknown id comes back with 产品ID不存在 in the message field.
        JSONObject icon = call(get("/dmp/resourceSpec/findProductIcon").param("specId", String.valueOf(specId)));
        assertEquals("/icons/thermostat.png", icon.getJSONObject("data").getString("iconUrl"));
        assertEquals("产品ID不存在", call(get("/dmp/resourceSpec/findProductIcon").param("specId", "1")).getString("message"));
    }
}
