/*
 * Stand-in for the tree-list library com.zhy.tree, which no registry serves: builds the nodes of a
 * tree from objects with the @TreeNodeId, @TreeNodePid and @TreeNodeLabel fields. A node whose
 * parent id names no other object is a root.
 */
package com.zhy.tree.bean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TreeHelper {

    /** The nodes in tree order (each node followed by its children), expanded down to defaultExpandLevel. */
    public static <T> List<Node> getSortedNodes(List<T> datas, int defaultExpandLevel) throws IllegalAccessException {
        Map<Long, Node> nodes = new LinkedHashMap<Long, Node>();
        if (datas != null) {
            for (T t : datas) {
                Node node = toNode(t);
                nodes.put(node.getId(), node);
            }
        }
        List<Node> roots = new ArrayList<Node>();
        for (Node node : nodes.values()) {
            Node parent = node.getpId() == node.getId() ? null : nodes.get(node.getpId());
            if (parent == null) {
                roots.add(node);
            } else {
                node.setParent(parent);
                parent.getChildren().add(node);
            }
        }
        List<Node> sorted = new ArrayList<Node>();
        for (Node root : roots) {
            add(sorted, root, defaultExpandLevel);
        }
        return sorted;
    }

    private static void add(List<Node> sorted, Node node, int defaultExpandLevel) {
        sorted.add(node);
        if (node.getLevel() < defaultExpandLevel) {
            node.setExpand(true);
        }
        for (Node child : node.getChildren()) {
            add(sorted, child, defaultExpandLevel);
        }
    }

    /** The nodes of nodes that are shown. */
    public static List<Node> filterVisibleNode(List<Node> nodes) {
        List<Node> visible = new ArrayList<Node>();
        for (Node node : nodes) {
            if (node.isVisible()) {
                visible.add(node);
            }
        }
        return visible;
    }

    private static Node toNode(Object t) throws IllegalAccessException {
        long id = 0;
        long pId = 0;
        String label = null;
        for (Class<?> c = t.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getAnnotation(TreeNodeId.class) != null) {
                    f.setAccessible(true);
                    id = number(f.get(t));
                } else if (f.getAnnotation(TreeNodePid.class) != null) {
                    f.setAccessible(true);
                    pId = number(f.get(t));
                } else if (f.getAnnotation(TreeNodeLabel.class) != null) {
                    f.setAccessible(true);
                    label = String.valueOf(f.get(t));
                }
            }
        }
        return new Node(id, pId, label);
    }

    private static long number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? 0 : Long.parseLong(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
