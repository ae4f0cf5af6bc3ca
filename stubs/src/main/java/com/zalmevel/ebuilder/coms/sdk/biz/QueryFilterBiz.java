/*
 * Stand-in for the host platform that loads this module: it reads a saved filter. The stand-in's
 * own format is {"logic": "AND" or "OR", "conditions": [{"column", "operator", "value"}, ...]}.
 */
package com.zalmevel.ebuilder.coms.sdk.biz;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class QueryFilterBiz {

    /**
     * The filter tree of a saved filter: one node with its logic word in upper case (AND where
     * none is given) over one leaf a condition. The second argument is not used.
     */
    public static Map<String, Object> analysisConfigFilter(Map<String, Object> config, Object context) {
        List<Map<String, Object>> children = new ArrayList<>();
        for (Map<String, Object> condition : (List<Map<String, Object>>) config.getOrDefault("conditions", new ArrayList<>())) {
            Map<String, Object> leaf = new HashMap<>();
            leaf.put("column", condition.get("column"));
            leaf.put("operator", condition.get("operator"));
            leaf.put("value", condition.get("value"));
            children.add(leaf);
        }
        Map<String, Object> tree = new HashMap<>();
        tree.put("logic", String.valueOf(config.getOrDefault("logic", "AND")).toUpperCase(Locale.ROOT));
        tree.put("children", children);
        return tree;
    }
}
