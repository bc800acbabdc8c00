/*
 * Loads JSON asset files into an Example model with Gson, either on the calling thread or in an
 * AsyncTask. When the async parse finishes, the result goes to the FileReaded callback if one was
 * given to the constructor. Without a callback, ReadFileAsyn posts an event chosen by the file it
 * read, while ReadFileAsynAllCams always posts ParsingFinishingEvent. Only the task started by
 * readJsonFileAsyn is kept, so it is the only one cancelAsyn can reach.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.utils;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.hi.earthonline.livestreetview.liveworldwebcams.models.Example;
import com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents.BeachFileParsingEvent;
import com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents.CityFileParsingEvent;
import com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents.HighwayFileParsingEvent;
import com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents.NatureFileParsingEvent;
import com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents.ParsingFinishingEvent;
import com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents.RXEventBusUtils;
import com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents.StreetFileParsingEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ReadJsonFromFile {

    /**
     * Parses in doInBackground off the main thread, then delivers the result in onPostExecute,
     * which AsyncTask runs on the main thread.
     */
    public class ReadFileAsyn extends AsyncTask<String, Void, Example> {
        // The task's own file, so that a later readJsonFileAsyn call does not change its event.
        String fileName;

        @Override
        protected Example doInBackground(String... fileNames) {
            // Only the first argument is used, and an empty argument list would throw
            // ArrayIndexOutOfBoundsException.
            fileName = fileNames[0];
            return initIpCamerasListList(fileNames[0]);

        }

        @Override
        protected void onPostExecute(Example ipCamerasDataModel) {
            super.onPostExecute(ipCamerasDataModel);
            // A callback takes precedence, so no event is posted when one is set. The model passed
            // on is null if the asset could not be opened or parsed.
            if(fileReaded!=null){
                fileReaded.onFileRead(ipCamerasDataModel);
            }else {

                // The event follows the file this task read. Any unmatched name is treated as a
                // street file.
                if (fileName.equals("all.txt")) {
                    RXEventBusUtils.getInstance().postEvent(new ParsingFinishingEvent(ipCamerasDataModel));
                } else if (fileName.equals("beach.txt")) {
                    RXEventBusUtils.getInstance().postEvent(new BeachFileParsingEvent(ipCamerasDataModel));
                } else if (fileName.equals("city.txt")) {
                    RXEventBusUtils.getInstance().postEvent(new CityFileParsingEvent(ipCamerasDataModel));
                } else if (fileName.equals("highway.txt")) {
                    RXEventBusUtils.getInstance().postEvent(new HighwayFileParsingEvent(ipCamerasDataModel));
                } else if (fileName.equals("nature.txt")) {
                    RXEventBusUtils.getInstance().postEvent(new NatureFileParsingEvent(ipCamerasDataModel));
                } else
                    RXEventBusUtils.getInstance().postEvent(new StreetFileParsingEvent(ipCamerasDataModel));
            }
        }
    }


    /**
     * Runs the same parse but ignores the file name when posting. It is never stored in
     * readFileAsyn, so cancelAsyn does not stop it.
     */
    public class ReadFileAsynAllCams extends AsyncTask<String, Void, Example> {
        @Override
        protected Example doInBackground(String... fileNames) {
            return initIpCamerasListList(fileNames[0]);

        }

        @Override
        protected void onPostExecute(Example ipCamerasDataModel) {
            super.onPostExecute(ipCamerasDataModel);
            if (fileReaded != null) {
                fileReaded.onFileRead(ipCamerasDataModel);
            } else
                RXEventBusUtils.getInstance().postEvent(new ParsingFinishingEvent(ipCamerasDataModel));
        }
    }


    /**
     * Receives the parsed model, or null on failure, on the main thread.
     */
    public interface FileReaded{
        void onFileRead(Example ipCamerasDataModel);
    }



    Activity activity;
    /**
     * Replaced on every readJsonFileAsyn call, so an earlier task still running can no longer be
     * cancelled through this object.
     */
    ReadFileAsyn readFileAsyn;
    FileReaded fileReaded;
    String fileName;

    public ReadJsonFromFile(Activity activity){
        this.activity = activity;
        fileReaded = null;
    }
    public ReadJsonFromFile(Activity activity,FileReaded fileReaded) {
        this.activity = activity;
        this.fileReaded = fileReaded;
    }

    /**
     * Reads the whole asset line by line and joins the lines without separators, so "a\nb" comes
     * back as "ab". On an IOException the text read so far is returned, which is empty if the open
     * failed.
     */
    public String getString(String fileName){
        AssetManager am = activity.getAssets();
        StringBuilder returnString = new StringBuilder();
        BufferedReader reader = null;
        InputStream fIn;
        fIn = null;
        try {
            fIn =  am.open(fileName);

            // Decodes with the platform default charset. Closing this reader in finally also
            // closes fIn.
            reader = new BufferedReader(	new InputStreamReader(fIn) );
            String line = null;
            while (( line = reader.readLine()) != null) {
                returnString.append(line);
            };
        }catch (IOException e){
            e.printStackTrace();
        }finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            }catch (IOException e){
                e.printStackTrace();
            }

        }
        return returnString.toString();
    }



    /**
     * Opens the asset and lets Gson map it onto Example. Try-with-resources closes the stream. Any
     * exception, such as a missing file or malformed JSON, is caught and yields null.
     */
    Example initIpCamerasListList(String fileName) {
        Example ipCamerasDataModel;
        AssetManager am = activity.getAssets();
        try {
            Gson gson = new Gson();
            try (InputStream iS = am.open(fileName)) {
                ipCamerasDataModel = gson.fromJson(new InputStreamReader(iS), Example.class);
            }
        } catch (Exception e) {
            ipCamerasDataModel = null;
            e.printStackTrace();
        }
        return ipCamerasDataModel;
    }

    /**
     * cancel(true) may interrupt the background thread. A cancelled task skips onPostExecute, so
     * neither the callback nor an event fires for it.
     */
    public void cancelAsyn() {
        if (readFileAsyn != null)
            readFileAsyn.cancel(true);

    }

    public void readJsonFileAsyn(String fileName) {
        // A fresh task is needed each time because an AsyncTask can be executed only once.
        readFileAsyn = new ReadFileAsyn();
        // The latest file asked for; each task keeps its own.
        this.fileName = fileName;
        readFileAsyn.execute(fileName);
    }
}
