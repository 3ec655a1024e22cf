/*
 * Reads a whole text asset or input stream into one String. readFileFromAsset opens the named
 * asset through the context's AssetManager and hands the stream to readFileFromInputStream, which
 * joins every line. readLine drops line terminators, so "a\nb" comes back as "ab".
 */
package com.pridero.global.tools.xmltojson;

import android.content.Context;
import android.support.annotation.NonNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileReader {
    public static String readFileFromAsset(@NonNull Context context,@NonNull String fileName){
        String res = null;
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            res = readFileFromInputStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Stays null when the asset cannot be opened, and is also null when reading fails inside
        // readFileFromInputStream.
        return res;
    }

    public static String readFileFromInputStream(@NonNull InputStream inputStream){
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        StringBuilder resultStringBuilder = new StringBuilder();
        String line;
        try {
            while ((line = bufferedReader.readLine()) != null){
                resultStringBuilder.append(line);
            }
        } catch (IOException e) {
            // A read failure discards any partial text. The finally block still closes both
            // readers before null is returned.
            return null;
        }finally {
            try {
                bufferedReader.close();
            } catch (IOException e) {

            }
            try {
                inputStreamReader.close();
            } catch (IOException e) {

            }
        }
        return resultStringBuilder.toString();
    }
}
