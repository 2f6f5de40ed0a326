/*
 * Describes an express ad template as a recursive tree in which each node has a type name, its
 * layout values and rows of child nodes. There are only getters, so the fields are filled directly
 * during parsing. A missing JSON key leaves a float at 0 and a string or list at null. Both the
 * node and its Values are Serializable, so the whole tree can travel through ABAdData's
 * writeSerializable.
 */
package com.ab.ads.entity.express;

import java.io.Serializable;
import java.util.List;

/**
 * The template of a house express ad (111 answer, read by Gson): a tree of elements, each with its type, its
 * layout values and its children in rows.
 */
public class ExpressAdBean implements Serializable {
    private String type;
    private Values values;
    /**
     * The outer list holds the rows and each inner list the nodes of one row, each node of this
     * same type. It is null when the JSON gives no children, so walk it with null checks.
     */
    private List<List<ExpressAdBean>> children;

    public String getType() {
        return type;
    }

    public Values getValues() {
        return values;
    }

    public List<List<ExpressAdBean>> getChildren() {
        return children;
    }

    /** An element's layout, in dp; colours as "r,g,b,a" strings. */
    public static class Values implements Serializable {
        private float paddingLeft;
        private float paddingTop;
        private float paddingRight;
        private float paddingBottom;
        private float marginLeft;
        private float marginTop;
        private float marginRight;
        private float marginBottom;
        private float width;
        private float height;
        private float ratio;
        private float fontSize;
        /**
         * Colours stay unparsed strings here, and turning them into colour values is left to the
         * code that reads them.
         */
        private String color;
        private String fontColor;

        public float getPaddingLeft() {
            return paddingLeft;
        }

        public float getPaddingTop() {
            return paddingTop;
        }

        public float getPaddingRight() {
            return paddingRight;
        }

        public float getPaddingBottom() {
            return paddingBottom;
        }

        public float getMarginLeft() {
            return marginLeft;
        }

        public float getMarginTop() {
            return marginTop;
        }

        public float getMarginRight() {
            return marginRight;
        }

        public float getMarginBottom() {
            return marginBottom;
        }

        public float getWidth() {
            return width;
        }

        public float getHeight() {
            return height;
        }

        public float getRatio() {
            return ratio;
        }

        public float getFontSize() {
            return fontSize;
        }

        public String getColor() {
            return color;
        }

        public String getFontColor() {
            return fontColor;
        }
    }
}
