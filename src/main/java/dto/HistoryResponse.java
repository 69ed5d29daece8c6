package dto;

import java.util.List;

/** The server's order history: one record per order, with what it is for and its state. */
public class HistoryResponse extends api.BaseResponse<List<HistoryResponse.Record>> {

    /**
     * The target's id and type say what the order is for, and status gives its state.
     */
    public static class Record {
        public int id;
        public Target target;
        public String title;
        public String content;
        public int status;
        public Extra extra;
    }

    public static class Target {
        public int id;
        public int type;
    }

    public static class Extra {
        public String text;
    }
}
