/*
 * Small stand-in for the VerticalTabLayout library (q.rorbin) written for this project from the way
 * the app calls it; it is not the library's code. The short names (a, b, c, a_2) are the shrunk
 * names the app uses.
 */
package q.rorbin.verticaltablayout.widget;

/**
 * The parts a tab is described by: badge (a_2), icon (b) and title (c, built with c.a_2).
 */
public interface a {

    /** Tab badge. The app never gives one (its adapters return null). */
    final class a_2 {
        private a_2() {
        }
    }

    /** Tab icon. The app never gives one (its adapters return null). */
    final class b {
        private b() {
        }
    }

    /** Tab title: text, colours when selected / not selected, and text size in sp. */
    final class c {
        private final String content;
        private final int selectedColor;
        private final int normalColor;
        private final int textSize;

        private c(a_2 builder) {
            content = builder.content;
            selectedColor = builder.selectedColor;
            normalColor = builder.normalColor;
            textSize = builder.textSize;
        }

        public String getContent() {
            return content;
        }

        public int getSelectedColor() {
            return selectedColor;
        }

        public int getNormalColor() {
            return normalColor;
        }

        public int getTextSize() {
            return textSize;
        }

        /** Builder of a title. */
        public static final class a_2 {
            private String content = "";
            private int selectedColor = 0xFFFF4081;
            private int normalColor = 0xFF757575;
            private int textSize = 16;

            public a_2() {
            }

            /** Sets the text. */
            public a_2 a(String content) {
                this.content = content;
                return this;
            }

            /** Sets the text colour of the selected tab and of the other tabs. */
            public a_2 a(int selectedColor, int normalColor) {
                this.selectedColor = selectedColor;
                this.normalColor = normalColor;
                return this;
            }

            /** Sets the text size in sp. */
            public a_2 a(int textSizeSp) {
                this.textSize = textSizeSp;
                return this;
            }

            /** Builds the title. */
            public c a() {
                return new c(this);
            }
        }
    }
}
