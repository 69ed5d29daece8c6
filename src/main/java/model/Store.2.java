package model;

import api.BaseResponse;

public class Store extends BaseResponse<Store.Slot> {
    public class Slot {
    }
}
