/*
 * Calls the resource spec services directly, along with a few jobs, to check relations,
 * command-reply links, full details, listings, trend counts, LwM2M object specs read over HTTP,
 * and categories. Products are made through the save job, so the services read real rows, while
 * terminal rows are written with plain SQL. Trend counts are compared as before/after differences
 * because other tests leave rows in the same category. The LwM2M test changes a field on the
 * service bean by reflection and sets it back to "Empty" in a finally block.
 */
package com.ai.bss.resource.spec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.resource.spec.dto.Lwm2mInstanceDto;
import com.ai.bss.resource.spec.dto.ResourceSpecDto;
import com.ai.bss.resource.spec.dto.TrendsDto;
import com.ai.bss.resource.spec.model.CommReplyEvent;
import com.ai.bss.resource.spec.model.ResourceCategory;
import com.ai.bss.resource.spec.model.ResourceSpecRelation;
import com.ai.bss.resource.spec.service.CommReplyEventService;
import com.ai.bss.resource.spec.service.ResourceSpecRelationService;
import com.ai.bss.resource.spec.service.ResourceSpecService;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;

public class ServiceJobsTest extends JobTestSupport {

    @Autowired
    ResourceSpecService resourceSpecService;

    @Autowired
    ResourceSpecRelationService resourceSpecRelationService;

    @Autowired
    CommReplyEventService commReplyEventService;

    /**
     * Used to write terminal rows and to read the database's current month.
     */
    @Autowired
    JdbcTemplate jdbcTemplate;

    @Autowired
    StringRedisTemplate redis;

    /**
     * Only the two spec ids are set, and the id is left for the service to assign.
     */
    private ResourceSpecRelation relation(long specId, long relSpecId) {
        ResourceSpecRelation relation = new ResourceSpecRelation();
        relation.setSpecId(specId);
        relation.setRelSpecId(relSpecId);
        return relation;
    }

    /** Terminals are written by another part of the platform; this code only counts them. */
    private void addTerminals(long specId, int live) {
        // Writes `live` rows with DATA_STATUS '1', then always one more with '0'. For example,
        // addTerminals(id, 2) writes three rows, two of them live.
        for (int i = 0; i < live; i++) {
            jdbcTemplate.update("insert into res_terminal (SPEC_ID, DATA_STATUS, CREATE_DATE) values (?, '1', now())", specId);
        }
        jdbcTemplate.update("insert into res_terminal (SPEC_ID, DATA_STATUS, CREATE_DATE) values (?, '0', now())", specId);
    }

    private static ResourceSpecDto row(List<ResourceSpecDto> rows, long specId) {
        // Picks one product out of the full listings by specId. A null list gives null, so
        // assertNull also holds when a service returns null.
        return rows == null ? null : rows.stream().filter(r -> r.getSpecId() == specId).findFirst().orElse(null);
    }

    private static long count(List<TrendsDto> trends, String categoryName, String month) {
        // Sums the counts for one category, and for one month unless month is null. A null list
        // gives 0. For example, two 环境监测 rows for this month with counts 4 and 3 give 7.
        return trends == null ? 0 : trends.stream().filter(t -> categoryName.equals(t.getCategoryName())
                && (month == null || month.equals(t.getMonths()))).mapToLong(TrendsDto::getCount).sum();
    }

    @Test
    public void relationsAreStoredFoundAndDeletedEveryWay() throws Exception {
        long specId = newProduct(unique("R1-"));
        long other = newProduct(unique("R1-"));
        // Relations are saved through the job, singly and as a list, and deleted by id, by object,
        // by list, by spec id and by a list of spec ids.
        ok("saveResourceSpecRelation", obj("specId", specId, "relSpecId", other));
        ResourceSpecRelation saved = resourceSpecRelationService.findResourceSpecRelations(specId).get(0);
        assertEquals(other, saved.getRelSpecId().longValue());
        assertEquals(specId, resourceSpecRelationService.acquireResourceSpecRelation(saved.getId()).getSpecId().longValue());

        List<ResourceSpecRelation> batch = resourceSpecRelationService.saveResourceSpecRelation(
                Arrays.asList(relation(specId, 1L), relation(specId, 2L), relation(specId, 3L)));
        // Four relations: one from the job plus three from the batch. After three deletes, one
        // remains.
        assertEquals(4, resourceSpecRelationService.findResourceSpecRelations(specId).size());
        resourceSpecRelationService.deleteResourceSpecRelation(saved.getId());
        resourceSpecRelationService.deleteResourceSpecRelation(batch.get(0));
        resourceSpecRelationService.deleteResourceSpecRelation(Collections.singletonList(batch.get(1)));
        assertEquals(1, resourceSpecRelationService.findResourceSpecRelations(specId).size());
        // Reading a deleted relation's id gives null rather than throwing.
        assertNull(resourceSpecRelationService.acquireResourceSpecRelation(saved.getId()));
        resourceSpecRelationService.deleteResourceSpecRelationBySpecId(specId);
        assertTrue(resourceSpecRelationService.findResourceSpecRelations(specId).isEmpty());

        // This relation is owned by `other`, so deleting by the list [other] must empty other's
        // relations.
        resourceSpecRelationService.saveResourceSpecRelation(relation(other, specId));
        resourceSpecRelationService.deleteResourceSpecRelationBySpecIds(Collections.singletonList(other));
        assertTrue(resourceSpecRelationService.findResourceSpecRelations(other).isEmpty());
    }

    @Test
    public void commandReplyLinkIsStoredFoundAndDeletedByCommand() throws Exception {
        long commandId = newProduct(unique("R2-"));
        CommReplyEvent link = new CommReplyEvent();
        link.setCommandId(commandId);
        // One id serves as both command and event, so lookups by command and by event must each
        // find this single link.
        link.setEventId(commandId);
        long id = commReplyEventService.saveCommReplyEvent(link).getId();
        assertEquals(commandId, commReplyEventService.findById(id).getCommandId().longValue());
        assertEquals(id, commReplyEventService.findByCommandId(commandId).getId().longValue());
        assertEquals(id, commReplyEventService.findByEventId(commandId).getId().longValue());
        commReplyEventService.deleteByCommandId(commandId);
        assertNull(commReplyEventService.findByCommandId(commandId));
    }

    @Test
    public void fullDetailNamesCodedFieldsAndRefreshesTheCache() throws Exception {
        JSONObject body = newProductBody(unique("S1-"));
        long specId = ok("saveResourceSpec", body).getJSONObject("data").getLongValue("specId");
        ok("saveBusinessSpecCharacteristicUse", obj("specId", specId, "charSpecName", "温度", "charSpecCode", "temp",
                "valueType", "02", "unit", "01", "isCustomized", 1, "characteristicSpecValues", arr()));
        String key = "productKey_" + body.getString("productKey");
        // The key is removed first, so its presence afterwards shows that the full-detail lookup
        // writes the cache.
        redis.delete(key);

        ResourceSpecDto full = resourceSpecService.findResourceSpecFullBySpecId(specId);
        // Coded fields come back as display names: MQTT, 设备 (device), 产品密钥 (product key), 字符串
        // (string), 不加密 (no encryption) and 未发布 (unpublished).
        assertEquals("MQTT", full.getPhysicalProtocolDisplay());
        assertEquals("设备", full.getResourceSpecTypeDisplay());
        assertEquals("产品密钥", full.getAuthTypeDisplay());
        assertEquals("字符串", full.getDataExchangeProtocolDisplay());
        assertEquals("不加密", full.getEncryptionDisplay());
        assertEquals("未发布", full.getProductStatusDisplay());
        // Two properties: the product's mode property and the temperature property saved above,
        // whose unit 01 is named 摄氏度(℃). Two messages: the event and the command.
        assertEquals(2, full.getCharacteristicSpecs().size());
        assertEquals("摄氏度(℃)", full.getCharacteristicSpecs().stream().filter(c -> "temp".equals(c.getCharSpecCode()))
                .findFirst().get().getUnitName());
        assertEquals(2, full.getTerminalMessageSpecs().size());
        assertNotNull(redis.opsForValue().get(key));
        // Spec 1 has no product, and the lookup returns null for it.
        assertNull(resourceSpecService.findResourceSpecFullBySpecId(1L));

        JSONObject noAuthType = newProductBody(unique("S1-"));
        noAuthType.remove("authType");
        long noAuthTypeId = ok("saveResourceSpec", noAuthType).getJSONObject("data").getLongValue("specId");
        // Without authType in the body, the display is null rather than a default name.
        assertNull(resourceSpecService.findResourceSpecFullBySpecId(noAuthTypeId).getAuthTypeDisplay());
    }

    @Test
    public void productListingsFilterAndCountLiveTerminals() throws Exception {
        String prefix = unique("S2-");
        JSONObject body = newProductBody(prefix);
        long specId = ok("saveResourceSpec", body).getJSONObject("data").getLongValue("specId");
        // Two live terminals plus one deleted row. The listings must report 2, so they count only
        // live rows.
        addTerminals(specId, 2);

        assertEquals(specId, resourceSpecService.findResourceSpecAll(prefix).get(0).getSpecId().longValue());
        assertEquals(specId, resourceSpecService.findResourceSpecByProductKey(body.getString("productKey")).get(0).getSpecId().longValue());
        ResourceSpecDto notPaged = resourceSpecService.findResourceSpecNotPage(prefix).get(0);
        assertEquals(2, notPaged.getTerminalCount().intValue());
        assertEquals("MQTT", notPaged.getPhysicalProtocolDisplay());

        ResourceSpecDto filter = new ResourceSpecDto();
        filter.setSpecIdOrName(prefix);
        filter.setCategoryId(1L);
        filter.setResourceSpecType(701003001L);
        // The service fills the total into the PageInfo passed in, which is read back as 1.
        PageInfo page = new PageInfo(0, 10);
        ResourceSpecDto found = resourceSpecService.findResourceSpecBySpecIdOrName(filter, page).get(0);
        assertEquals(1L, page.getTotalNumber());
        assertEquals("设备", found.getResourceSpecTypeDisplay());
        assertEquals("/icons/thermostat.png", found.getIconUrl());
        filter.setResourceSpecType(701003002L);
        // A resource type that matches nothing returns null, not an empty list.
        assertNull(resourceSpecService.findResourceSpecBySpecIdOrName(filter, page));

        assertEquals(1, resourceSpecService.findResourceSpecInSpecIds(Collections.singletonList(specId), null, new PageInfo(0, 10)).size());
        // A text that matches nothing returns null, and a null PageInfo is accepted.
        assertNull(resourceSpecService.findResourceSpecInSpecIds(Collections.singletonList(specId), "no such", null));
        assertEquals(2, row(resourceSpecService.findAllResourceSpecViaSQL(), specId).getTerminalCount().intValue());
        // The product is listed under the first protocol code and not under the second.
        assertNotNull(row(resourceSpecService.findAllResourceSpecByProtocolViaSQL(701009001L), specId));
        assertNull(row(resourceSpecService.findAllResourceSpecByProtocolViaSQL(701009004L), specId));
    }

    @Test
    public void trendsCountTerminalsByMonthAndProductsByCategory() throws Exception {
        // The month comes from the database's own now(), the same clock the terminal inserts use
        // for CREATE_DATE, so the two agree.
        String month = jdbcTemplate.queryForObject("select DATE_FORMAT(now(), '%Y-%m')", String.class);
        long terminalsBefore = count(resourceSpecService.findAllResourceSpecOrderByCreateDateViaSQL(), "环境监测", month);
        long productsBefore = count(resourceSpecService.countByCategoryViaSql(), "环境监测", null);
        addTerminals(newProduct(unique("S3-")), 2);
        // the monthly trend counts every terminal row, the deleted one too
        assertEquals(terminalsBefore + 3, count(resourceSpecService.findAllResourceSpecOrderByCreateDateViaSQL(), "环境监测", month));
        // Products per category rise by one: the product created above.
        assertEquals(productsBefore + 1, count(resourceSpecService.countByCategoryViaSql(), "环境监测", null));
    }

    @Test
    public void lwm2mObjectSpecsAreReadFromTheUrlKeyedById() throws Exception {
        // Port 0 lets the system pick a free port. The server returns a fixed array of two
        // objects.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] specs = "[{\"id\":3303,\"name\":\"Temperature\",\"resourcedefs\":[{\"id\":5700}]},{\"id\":3,\"name\":\"Device\"}]"
                .getBytes(StandardCharsets.UTF_8);
        server.createContext("/objectspecs", exchange -> {
            exchange.sendResponseHeaders(200, specs.length);
            exchange.getResponseBody().write(specs);
            exchange.close();
        });
        server.start();
        // The field is set on the unwrapped bean, because setting it on a Spring proxy would not
        // reach the bean that runs the call.
        Object target = AopTestUtils.getTargetObject(resourceSpecService);
        try {
            ReflectionTestUtils.setField(target, "lwm2mObjectspecsUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/objectspecs");
            // The result is keyed by object id, so 3303 maps to the entry named Temperature.
            Map specsById = resourceSpecService.findLwm2mObjectspecs();
            assertEquals(2, specsById.size());
            assertEquals("Temperature", ((Lwm2mInstanceDto) specsById.get(3303)).getName());
            // With the URL set to "Empty" the service returns null.
            ReflectionTestUtils.setField(target, "lwm2mObjectspecsUrl", "Empty");
            assertNull(resourceSpecService.findLwm2mObjectspecs());
        } finally {
            // The field is left at "Empty" even when an assertion fails, so later tests never see
            // the stopped server's URL.
            ReflectionTestUtils.setField(target, "lwm2mObjectspecsUrl", "Empty");
            server.stop(0);
        }
    }

    @Test
    public void categoryIsStoredAndFoundById() {
        ResourceCategory category = new ResourceCategory();
        category.setCategoryName(unique("S5-"));
        category.setDataStatus("1");
        // The category is saved with dataStatus "1" and gets an id. The unknown id 999999 returns
        // null.
        long id = resourceSpecService.saveResourceCategory(category).getId();
        assertEquals(category.getCategoryName(), resourceSpecService.findCategoryById(id).getCategoryName());
        assertNull(resourceSpecService.findCategoryById(999999L));
    }
}
