package entity;

/** Account data of the server's answers. */
public class Account {

    /** The fallback settings of model.ServerResponse.Data; no field of it is read. */
    public static class Extra {
    }

    /** The owner of a catalog section (model.Catalog.Section); no field of it is read. */
    public static class Member {
    }
}
