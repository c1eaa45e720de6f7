// Stand-in for VerticalTabLayout's ITabView (q.rorbin.verticaltablayout.widget), which no registry
// serves: a tab that shows a title, and the title, badge and icon descriptions a TabAdapter gives.
package q.rorbin.verticaltablayout.widget;

public interface ITabView {
    ITabView setTitle(TabTitle title);

    TabTitle getTitle();

    /** Text of a tab: its content, size in sp, and colour when selected and when not. */
    class TabTitle {
        private final int colorSelected;
        private final int colorNormal;
        private final int textSize;
        private final String content;

        private TabTitle(Builder builder) {
            colorSelected = builder.colorSelected;
            colorNormal = builder.colorNormal;
            textSize = builder.textSize;
            content = builder.content;
        }

        public int getColorSelected() {
            return colorSelected;
        }

        public int getColorNormal() {
            return colorNormal;
        }

        public int getTextSize() {
            return textSize;
        }

        public String getContent() {
            return content;
        }

        public static class Builder {
            private int colorSelected = 0xFFF44336;
            private int colorNormal = 0xFF757575;
            private int textSize = 16;
            private String content = "";

            public Builder setTextColor(int colorSelected, int colorNormal) {
                this.colorSelected = colorSelected;
                this.colorNormal = colorNormal;
                return this;
            }

            public Builder setTextSize(int sizeSp) {
                textSize = sizeSp;
                return this;
            }

            public Builder setContent(String content) {
                this.content = content;
                return this;
            }

            public TabTitle build() {
                return new TabTitle(this);
            }
        }
    }

    /** A tab's badge; a TabAdapter gives none (null) here. */
    class TabBadge {
    }

    /** A tab's icon; a TabAdapter gives none (null) here. */
    class TabIcon {
    }
}
