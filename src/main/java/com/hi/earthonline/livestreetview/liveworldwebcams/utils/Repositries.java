/*
 * Requests the current weather for a camera's location through the app's WebService and reports
 * the outcome on the RX event bus. A success posts WeatherApiResponseEvent with the body. A
 * failure posts ApiReqFailEvent with a message. getApiReqObj turns the model's city, name and
 * country into the place name used in the request.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.utils;

import android.app.Application;
import android.util.Log;

import com.hi.earthonline.livestreetview.liveworldwebcams.models.MyModel;
import com.hi.earthonline.livestreetview.liveworldwebcams.models.weatherModel.ExampleWeather;
import com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents.ApiReqFailEvent;
import com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents.RXEventBusUtils;
import com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents.WeatherApiResponseEvent;
import com.hi.earthonline.livestreetview.liveworldwebcams.weatherServices.WebService;
import com.hi.earthonline.livestreetview.liveworldwebcams.webApi.ApiRequest.WeatherApiReqObj;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Repositries {

    Application application;
    WebService webService;


    public Repositries(Application application) {
        this.application = application;
    }


    public void callLiveWeatherForecast(MyModel myModel) {
        // The cast requires the Application passed in to be the app's own Application subclass;
        // any other type throws ClassCastException.
        webService = ((com.hi.earthonline.livestreetview.liveworldwebcams.Application) application).getWebService();

        // getApiReqObj is evaluated again for the log line, building a second request object with
        // the same mapping.
        final Call<ExampleWeather> weatherCall = webService.getWeatherDetails(getApiReqObj(myModel).getUrlForApiRequestCity());
        Log.i("url",""+getApiReqObj(myModel).getUrlForApiRequestCity());
        // enqueue returns at once. Retrofit calls onResponse or onFailure later, on the main
        // thread by default on Android.
        weatherCall.enqueue(new Callback<ExampleWeather>() {
            @Override
            public void onResponse(Call<ExampleWeather> call, Response<ExampleWeather> response) {
                // An HTTP error status posts ApiReqFailEvent, as a failed call does.
                if (response != null && response.isSuccessful()) {
                    ExampleWeather exampleWeather = response.body();
                    RXEventBusUtils.getInstance().postEvent(new WeatherApiResponseEvent(exampleWeather));
                } else if (response != null) {
                    RXEventBusUtils.getInstance().postEvent(new ApiReqFailEvent(response.message()));
                }
            }

            @Override
            public void onFailure(Call<ExampleWeather> call, Throwable t) {
                // t.getMessage() can be null, so ApiReqFailEvent may carry a null message.
                RXEventBusUtils.getInstance().postEvent(new ApiReqFailEvent(t.getMessage()));
            }
        });

    }

    /**
     * Checks run in order and the first match wins. For example, city "Random" with country
     * "France" gives "Paris", with "Switzerland" gives "Zürich", and with any other country falls
     * through to "Random". Comparisons are exact and case-sensitive. A null city throws
     * NullPointerException at the first equals.
     */
    public WeatherApiReqObj getApiReqObj(MyModel myModel) {

        if (myModel.getCity().equals("Parris"))
            return new WeatherApiReqObj("Paris");
        else if (myModel.getCity().equals("Nice France"))
            return new WeatherApiReqObj("Nice");
        else if (myModel.getCity().equals("") && myModel.getName().equals("A89 motorway"))
            return new WeatherApiReqObj("Bordeaux");
        else if (myModel.getCity().equals("") && myModel.getName().equals("Random Beach"))
            return new WeatherApiReqObj("Antibes");
        else if (myModel.getCity().equals("Porte de la Chapelle"))
            return new WeatherApiReqObj("Paris");
        else if (myModel.getCity().equals("POITOU-CHARENTES"))
            return new WeatherApiReqObj("Poitou");
        else if (myModel.getCity().equals("Random") && myModel.getCountry().equals("France"))
            return new WeatherApiReqObj("Paris");
        else if (myModel.getCity().equals("Hautes-Pyrénées"))
            return new WeatherApiReqObj("Tarbes");
        else if (myModel.getCity().equals("La Vella"))
            return new WeatherApiReqObj("Tarbes");
        else if (myModel.getCity().equals("Capital"))
            return new WeatherApiReqObj("Monaco");
        else if (myModel.getCity().equals("Random") && myModel.getCountry().equals("Switzerland"))
            return new WeatherApiReqObj("Zürich");
        else if (myModel.getCity().equals("Luxembourg City"))
            return new WeatherApiReqObj("Luxembourg");
        else if (myModel.getCity().equals("End") && myModel.getCountry().equals("France"))
            return new WeatherApiReqObj("Hendaye");
        else if (myModel.getCity().equals("Saint Leu"))
            return new WeatherApiReqObj("Saint-Leu");
        else if (myModel.getCity().equals("Alpes-Côte dAzur"))
            return new WeatherApiReqObj("Manosque");
        else if (myModel.getCity().equals("dAzur"))
            return new WeatherApiReqObj("Sisteron");
        else if (myModel.getCity().equals("La Sauzaie"))
            return new WeatherApiReqObj("Bretignolles-sur-Mer");
        else if (myModel.getCity().equals("Vendée"))
            return new WeatherApiReqObj("Poitou");
        else if (myModel.getCity().equals("Geneva"))
            return new WeatherApiReqObj("geneva , switzerland");
        else if (myModel.getCity().equals("Alta Badia"))
            return new WeatherApiReqObj("La Villa");
        else if (myModel.getCity().equals("Northwestern Slovenia"))
            return new WeatherApiReqObj("Ljubljana");
        else if (myModel.getCity().equals("Kemer/Antalya"))
            return new WeatherApiReqObj("Antalya");
        else if (myModel.getCity().equals("Alden Biesen"))
            return new WeatherApiReqObj("bilzen");
        else if (myModel.getCity().equals("Ahrntal"))
            return new WeatherApiReqObj("Tyrol, Italy");
        else if (myModel.getCity().equals("Pal-Vallnord"))
            return new WeatherApiReqObj("Pyrenees");
        else
            return new WeatherApiReqObj(myModel.getCity());

    }
}
