/*
 * Retrofit declaration of one GET request to "/get", sending the text as q and the language pair
 * as langpair.
 */
package selvibex.pronunciation.Interfaces;

import selvibex.pronunciation.Pojo.DictionaryMainPojo;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface API_Interface {
    @GET("/get")
    void getMeaning(@Query("q") String data,@Query("langpair") String lang, Callback<DictionaryMainPojo> response);

}
