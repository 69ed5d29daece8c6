/*
 * Response model whose payload type, Detail, declares no fields.
 */
package model;

import api.BaseResponse;

public class Profile extends BaseResponse<Profile.Detail> {
    public class Detail {
    }
}
