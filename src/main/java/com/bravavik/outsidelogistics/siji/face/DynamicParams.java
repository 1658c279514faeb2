/*
 * Gson turns this into the verification POST body under the SerializedName keys; each setter
 * stores one value, and fields never set stay null and are left out of the JSON, since a default
 * Gson skips nulls.
 */
package com.bravavik.outsidelogistics.siji.face;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a verification request: the face image, and the name and ID card number it is checked
 * against.
 */
public class DynamicParams {

    /**
     * The image string is sent as given; any encoding that image_type announces must already be
     * done by the caller.
     */
    @SerializedName("image")
    private String image;

    @SerializedName("image_type")
    private String imageType;

    @SerializedName("name")
    private String name;

    @SerializedName("id_card_number")
    private String idCardNumber;

    /**
     * The three control fields go out as plain strings and are not checked here.
     */
    @SerializedName("quality_control")
    private String qualityControl;

    @SerializedName("liveness_control")
    private String livenessControl;

    @SerializedName("spoofing_control")
    private String spoofingControl;

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    public void setQualityControl(String qualityControl) {
        this.qualityControl = qualityControl;
    }

    public void setLivenessControl(String livenessControl) {
        this.livenessControl = livenessControl;
    }

    public void setSpoofingControl(String spoofingControl) {
        this.spoofingControl = spoofingControl;
    }
}
