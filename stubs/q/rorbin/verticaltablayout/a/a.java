/*
 * Small stand-in for the VerticalTabLayout library (q.rorbin) written for this project from the way
 * the app calls it; it is not the library's code. The short names (a, b, c, a_2) are the shrunk
 * names the app uses.
 */
package q.rorbin.verticaltablayout.a;

/**
 * Tab adapter: a PagerAdapter that also implements this describes its tabs for
 * VerticalTabLayout.setupWithViewPager. Any of a, b, c may return null.
 */
public interface a {

    /** Number of tabs (a PagerAdapter's getCount satisfies this). */
    int getCount();

    /** Badge of the tab at position. */
    q.rorbin.verticaltablayout.widget.a.a_2 a(int position);

    /** Icon of the tab at position. */
    q.rorbin.verticaltablayout.widget.a.b b(int position);

    /** Title of the tab at position. */
    q.rorbin.verticaltablayout.widget.a.c c(int position);

    /** Background drawable resource of the tab at position, 0 for none. */
    int d(int position);
}
