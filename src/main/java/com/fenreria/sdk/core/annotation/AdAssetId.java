package com.fenreria.sdk.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the field that is filled from the ad asset with this id.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AdAssetId {
    /**
     * RUNTIME retention lets the field be found and filled by reflection.
     */
    int id();
}
