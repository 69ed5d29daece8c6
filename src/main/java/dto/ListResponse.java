package dto;

import java.util.List;

/** The server's answer to a list request: named values. */
public class ListResponse extends api.BaseResponse<ListResponse.ListData> {

    public static class ListData {
        public List<Item> items;
    }

    /**
     * One named value, whose value is kept as text.
     */
    public static class Item {
        public int id;
        public String name;
        public String value;
    }
}
