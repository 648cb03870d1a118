/*
 * Drives the category jobs over HTTP. Each test creates its own uniquely named categories, then
 * reads them back through the flat list, the full tree or the template tree, and checks the
 * messages returned for unknown ids. add and tree are thin wrappers over ok, so any failed call
 * ends the test with the server's message.
 */
package com.ai.bss.resource.spec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

public class CategoryJobsTest extends JobTestSupport {

    /**
     * Returns data.id of the new category. A null parent is left out of the body by fastjson's
     * default serialization, and the category then appears among the top-level ones.
     */
    private long add(String name, Long upCategoryId) throws Exception {
        return ok("addCategory", obj("categoryName", name, "upCategoryId", upCategoryId)).getJSONObject("data").getLongValue("id");
    }

    /**
     * The literal "{}" is sent unchanged; data is the array of root nodes, each with value, label
     * and children.
     */
    private JSONArray tree() throws Exception {
        return ok("findAllCategoryList", "{}").getJSONArray("data");
    }

    @Test
    public void addCategoryUnderAKnownParent() throws Exception {
        long top = add(unique("K1-"), null);
        long sub = add(unique("K1-"), top);
        // With an id, findCategoryList lists that category's direct children. top has only one
        // child, so index 0 is sub.
        JSONObject listed = ok("findCategoryList", obj("id", top)).getJSONArray("data").getJSONObject(0);
        assertEquals(sub, listed.getLongValue("id"));
        assertEquals("1", listed.getString("dataStatus"));
        // Parent 999999 is expected to be absent from the database, so the add must be rejected.
        assertEquals("上级目录不存在", error("addCategory", obj("categoryName", "x", "upCategoryId", 999999L)));
    }

    @Test
    public void deleteCategoryTakesOutItsSubcategories() throws Exception {
        long top = add(unique("K2-"), null);
        long sub = add(unique("K2-"), top);
        // A third level lets the test also check a grandchild.
        add(unique("K2-"), sub);
        assertNotNull(find(tree(), "value", top));
        ok("deleteCategory", obj("id", top));
        assertNull(find(tree(), "value", top));
        assertNull(find(ok("findCategoryList", obj()).getJSONArray("data"), "id", top));
        // Both lists come back empty, which shows the delete reaches the child and the grandchild,
        // not only top.
        assertEquals(0, ok("findCategoryList", obj("id", top)).getJSONArray("data").size());
        assertEquals(0, ok("findCategoryList", obj("id", sub)).getJSONArray("data").size());
        assertEquals("产品分类不存在", error("deleteCategory", obj("id", 999999L)));
    }

    @Test
    public void categoryListAtTheTopOrUnderAnId() throws Exception {
        long top = add(unique("K3-"), null);
        assertNotNull(find(ok("findCategoryList", obj()).getJSONArray("data"), "id", top));
        // Without an id only top-level categories are listed, so a freshly added child must not
        // show up. add runs inside the find argument and still creates the child first.
        assertNull(find(ok("findCategoryList", obj()).getJSONArray("data"), "id", add(unique("K3-"), top)));
    }

    @Test
    public void categoryTreeAndTemplateTree() throws Exception {
        long top = add(unique("K4-"), null);
        long sub = add(unique("K4-"), top);
        JSONObject node = find(tree(), "value", top);
        assertEquals(sub, node.getJSONArray("children").getJSONObject(0).getLongValue("value"));

        JSONArray templateTree = ok("findAllCategoryTemplateList", "{}").getJSONArray("data");
        // Category 1 and TEMPLATE_ID are expected to be preseeded, with the template shown as a
        // child node labelled 温控器模板.
        JSONObject seeded = find(templateTree, "value", 1L);
        assertEquals("温控器模板", find(seeded.getJSONArray("children"), "value", TEMPLATE_ID).getString("label"));
        // sub holds no templates and no subcategories, so its node in the template tree has an
        // empty children array.
        assertEquals(0, find(find(templateTree, "value", top).getJSONArray("children"), "value", sub).getJSONArray("children").size());
    }

    @Test
    public void templatesOfACategory() throws Exception {
        // Uses the preseeded category 1, which holds TEMPLATE_ID; rows are matched on specId.
        JSONArray templates = ok("findProduceTemplates", obj("id", 1L)).getJSONArray("data");
        assertNotNull(find(templates, "specId", TEMPLATE_ID));
        assertEquals("产品分类不存在", error("findProduceTemplates", obj("id", 999999L)));
    }
}
