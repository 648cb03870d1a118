/*
 * Gives the job tests a shared base: a full application context with MockMvc, small builders for
 * JSON bodies, and helpers that POST to /dmp/resourceSpec/ followed by the job name. Every request
 * goes through post and then call. ok and error then split the decoded answer on its success flag.
 * The product helpers build on ok: they create products from the preseeded template and read their
 * properties and messages.
 */
package com.ai.bss.resource.spec;

import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * Runs the jobs through the started application context against the MariaDB and Redis of
 * scripts/services.sh. Every test makes its own products, so the tests run on any database state.
 */
@RunWith(SpringRunner.class)
@SpringBootTest
@AutoConfigureMockMvc
public abstract class JobTestSupport {

    /**
     * Id of the preseeded template. The tests expect it under category 1, and products made from
     * it start with its tempReport event and setMode command.
     */
    protected static final long TEMPLATE_ID = 100100L;

    @Autowired
    protected MockMvc mockMvc;

    /**
     * Reads the arguments as key-value pairs. An odd count throws ArrayIndexOutOfBoundsException,
     * and a non-String key throws ClassCastException. new JSONObject(true) keeps insertion order,
     * so obj("a", 1, "b", 2) serializes as {"a":1,"b":2}.
     */
    protected static JSONObject obj(Object... keysAndValues) {
        JSONObject object = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }

    /**
     * Keeps the items in order; arr() with no items gives the empty array the tests send for empty
     * value lists.
     */
    protected static JSONArray arr(Object... items) {
        JSONArray array = new JSONArray();
        for (Object item : items) {
            array.add(item);
        }
        return array;
    }

    /**
     * Appends the first 10 hex digits of a random UUID with its dashes removed, so unique("K1-")
     * gives a 13-character name. The tests rely on these names not colliding across runs.
     */
    protected static String unique(String prefix) {
        return prefix + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    }

    /**
     * Fails the test unless the HTTP status is 200, so a failed job must still answer 200 with
     * success false. Decoding the raw bytes as UTF-8 keeps the Chinese messages intact whatever
     * charset the response declares.
     */
    protected JSONObject call(RequestBuilder request) throws Exception {
        byte[] body = mockMvc.perform(request).andExpect(status().isOk()).andReturn().getResponse().getContentAsByteArray();
        return JSON.parseObject(new String(body, StandardCharsets.UTF_8));
    }

    /** POSTs the body to the job's path; answers the ResponseResult as JSON. */
    protected JSONObject post(String path, Object body) throws Exception {
        // A String body such as "{}" goes out verbatim; any other body is serialized with fastjson
        // first.
        return call(MockMvcRequestBuilders.post("/dmp/resourceSpec/" + path).contentType(MediaType.APPLICATION_JSON)
                .content(body instanceof String ? (String) body : JSON.toJSONString(body)));
    }

    /** The data of a successful answer. */
    protected JSONObject ok(String path, Object body) throws Exception {
        // Returns the whole answer, not only data, so callers read data themselves. A false or
        // missing success flag throws an AssertionError that carries the server's message.
        JSONObject result = post(path, body);
        if (!result.getBooleanValue("success")) {
            throw new AssertionError(path + " failed: " + result.getString("message"));
        }
        return result;
    }

    /** The message of an error answer. */
    protected String error(String path, Object body) throws Exception {
        // The reverse of ok: a successful answer throws, and the returned message may be null if
        // the answer has none.
        JSONObject result = post(path, body);
        if (result.getBooleanValue("success")) {
            throw new AssertionError(path + " should have failed: " + result);
        }
        return result.getString("message");
    }

    /**
     * Name and device model both come from one unique name, and the product key is a fresh
     * 32-digit hex string. This lets the body pass the name, model and key uniqueness checks on
     * any database state. The numeric codes are fixed values that every test product shares.
     */
    protected JSONObject newProductBody(String name) {
        return obj("templateId", TEMPLATE_ID, "specName", name, "deviceModel", name + "-M",
                "productKey", UUID.randomUUID().toString().replace("-", ""), "vendorPartyId", 701005002L,
                "authType", "701016002", "physicalProtocol", 701009001L, "dataExchangeProtocol", 701002001L,
                "encryption", 701006001L, "resourceSpecType", 701003001L);
    }

    /** A product made from the seeded template; answers its specId. */
    protected long newProduct(String name) throws Exception {
        // Returns data.specId of the created product.
        return ok("saveResourceSpec", newProductBody(name)).getJSONObject("data").getLongValue("specId");
    }

    /**
     * Lists the properties of a product by its specId.
     */
    protected JSONArray properties(long specId) throws Exception {
        return ok("findBusinessSpecCharacteristicUseList", obj("specId", specId)).getJSONArray("data");
    }

    /**
     * type is sent as messageSpecType; the tests pass prefixes such as MESSAGE_TYPE_UP and
     * MESSAGE_TYPE_DOWN.
     */
    protected JSONArray messages(long specId, String type) throws Exception {
        return ok("findTerminalEventSpecList", obj("resourceSpecId", specId, "messageSpecType", type)).getJSONArray("data");
    }

    /**
     * Compares values as strings, so 100100L matches a field holding either the number or the
     * string 100100. Returns the first match, or null when nothing matches or the key is missing.
     */
    protected static JSONObject find(JSONArray array, String key, Object value) {
        for (int i = 0; i < array.size(); i++) {
            if (String.valueOf(value).equals(array.getJSONObject(i).getString(key))) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }
}
