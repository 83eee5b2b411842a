/*
 * Describes the right-side navigation buttons as a list; each button has an integer tag, a name
 * and a text colour. The list is null when the page sends no buttons field.
 */
package cn.raldelor.hybrid.api.controller.navigator;

import java.io.Serializable;
import java.util.List;

/**
 * 页面请求参数，由Gson从JS传来的apiParams解析
 */
public class SetNavBarRightParams implements Serializable {

    private List<ButtonBean> buttons;

    public List<ButtonBean> getButtons() {
        return buttons;
    }

    public void setButtons(List<ButtonBean> buttons) {
        this.buttons = buttons;
    }

    public static class ButtonBean implements Serializable {
        /**
         * The tag is what identifies the button. Nothing here keeps tags unique across the list,
         * so two buttons can share one.
         */
        private int tag;
        private String name;
        private String txtColor;

        public int getTag() {
            return tag;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTxtColor() {
            return txtColor;
        }

        public void setTxtColor(String txtColor) {
            this.txtColor = txtColor;
        }
    }
}
