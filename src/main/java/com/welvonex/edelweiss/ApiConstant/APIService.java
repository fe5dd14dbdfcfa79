/*
 * Declares the single Retrofit endpoint, a form-encoded POST to TravelerEncashmentForm resolved
 * against the base URL, whose JSON reply becomes a TravelerEncashmentForm.
 */
package com.welvonex.edelweiss.ApiConstant;

import com.welvonex.edelweiss.GetterSetter.TravelerEncashmentForm;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APIService {

    /**
     * The fields are encoded in parameter order, so the body reads apikey, then eventid, then
     * number_of_encash. The count travels as a string.
     */
    @POST("TravelerEncashmentForm")
    @FormUrlEncoded
    Call<TravelerEncashmentForm> TravelerEncashmentForm(@Field("apikey") String apikey,
                                                        @Field("eventid") String eventid,
                                                        @Field("number_of_encash") String number_of_encash);
}
