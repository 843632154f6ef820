/*
 * Parse-tree node for an array literal that stores its value and routes visitors to their overload
 * for this node type.
 */
package org.apache.commons.jexl2.parser;

public final class ASTArrayLiteral extends JexlNode implements JexlNode.Literal<Object> {
    Object array = null;

    ASTArrayLiteral(int id) {
        super(id);
    }

    ASTArrayLiteral(Parser p, int id) {
        super(p, id);
    }

    @Override // org.apache.commons.jexl2.parser.JexlNode.Literal
    public Object getLiteral() {
        return this.array;
    }

    public void setLiteral(Object literal) {
        // Null clears the value, and a non-array such as a List is rejected, so this setter stores
        // only null or an array.
        if (literal != null && !literal.getClass().isArray()) {
            throw new IllegalArgumentException(String.valueOf(literal.getClass()) + " is not an array");
        }
        this.array = literal;
    }

    @Override // org.apache.commons.jexl2.parser.Node
    public Object jjtAccept(ParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
