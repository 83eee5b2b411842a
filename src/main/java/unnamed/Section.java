package unnamed;

/**
 * A row of a sectioned list: either the head of a section (its group and the group's index) or an
 * item of one.
 */
public class Section<G, T> {

    public final boolean isSection;
    public final G header;
    public final T item;
    public final int index;

    public Section(G header, int index) {
        this.isSection = true;
        this.header = header;
        this.item = null;
        this.index = index;
    }

    public Section(T item) {
        this.isSection = false;
        this.header = null;
        this.item = item;
        this.index = -1;
    }
}
