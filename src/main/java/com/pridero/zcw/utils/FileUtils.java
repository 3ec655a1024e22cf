/*
 * Reads a whole text file into one string, joining lines without their line breaks. A read error
 * is printed, and whatever was read before it is returned, possibly an empty string.
 */
package com.pridero.zcw.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class FileUtils {

	public static String getStringByPath(String localPath){
		StringBuilder sBuilder = new StringBuilder();
		BufferedReader bReader = null;
		try
		{
			bReader = new BufferedReader(new FileReader(localPath));
			String line;
			while((line = bReader.readLine())!= null){
				sBuilder.append(line);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(bReader != null){
				try {
					bReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sBuilder.toString();
	}
}
