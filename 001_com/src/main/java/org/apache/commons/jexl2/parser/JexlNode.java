/*
 * Base for parse-tree nodes that answers debug-location requests by finding the nearest node,
 * itself or an ancestor, whose value is a JexlInfo.
 */
package org.apache.commons.jexl2.parser;

import org.apache.commons.jexl2.JexlInfo;

public abstract class JexlNode extends SimpleNode implements JexlInfo {
    public String image;

    public interface Literal<T> {
        T getLiteral();
    }

    public JexlNode(int i) {
        super(i);
    }

    public JexlNode(Parser p, int i) {
        super(p, i);
    }

    public JexlInfo getInfo() {
        JexlNode node = this;
        // Walks up through parents until a value implementing JexlInfo is found; reaching the root
        // without one yields null, and debugString then returns an empty string.
        do {
            Object obj = node.value;
            if (obj instanceof JexlInfo) {
                return (JexlInfo) obj;
            }
            node = node.jjtGetParent();
        } while (node != null);
        return null;
    }

    @Override // org.apache.commons.jexl2.JexlInfo
    public String debugString() {
        JexlInfo info = getInfo();
        return info != null ? info.debugString() : "";
    }
}
