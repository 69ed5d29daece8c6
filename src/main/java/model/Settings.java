/*
 * Response model whose payload type, Preset, declares no fields.
 */
package model;

import api.BaseResponse;

public class Settings extends BaseResponse<Settings.Preset> {
    public class Preset {
    }
}
