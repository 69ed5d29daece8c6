/*
 * Response model whose payload type, Option, declares no fields.
 */
package model;

import api.BaseResponse;

public class Remote extends BaseResponse<Remote.Option> {
    public class Option {
    }
}
