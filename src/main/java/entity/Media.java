package entity;

/** Media data of the server's answers. */
public class Media {

    /** A link of a catalog section (model.Catalog.Section); no field of it is read. */
    public static class Link {
    }
}
