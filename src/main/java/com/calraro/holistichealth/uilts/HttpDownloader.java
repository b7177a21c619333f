/*
 * Fetches content over HTTP with HttpURLConnection. download() reads a whole response as text,
 * while downFile() gets a stream from getInputStreamFromUrl() and hands it to FileUtils to write
 * to disk, reporting the outcome as an int code. The url field is overwritten by every call and is
 * shared by all of them.
 */
package com.calraro.holistichealth.uilts;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpDownloader
{
    //定义URL类（统一资源定位）对象
    private URL url = null;

    /**
     *  定义下载文件内容的方法（该方法返回一个字符串）
     *
     * @param urlStr
     * @return the body, or null when the download failed
     */
    public String download(String urlStr)
    {
        // readLine() drops line terminators and nothing is added back, so a body "a\nb" comes back
        // as "ab".
        StringBuffer sb = new StringBuffer();
        String line = null;
        BufferedReader buffer = null;
        try
        {
            //创建一个URL对象
            url = new URL(urlStr);

            //创建一个Http连接
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();

            //使用IO流读取数据（IO流要添加异常捕捉，包括IOException）
            buffer = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
            while ((line = buffer.readLine()) != null)
            {
                sb.append(line);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        finally
        {
            try
            {
                // buffer is still null if the URL or the connection failed before the reader was
                // made; the resulting NullPointerException is caught just below.
                buffer.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
        // A failure returned null above, so an empty string is an empty body.
        return sb.toString();
    }

    // 返回值：1 文件已存在，-1 下载失败，2 下载成功
    public int downFile(String urlStr, String path, String fileName)
    {
        InputStream inputStream = null;
        try
        {
            FileUtils fileUtils = new FileUtils();
            // The file is deleted before the existence check, so 1 is returned only if the file is
            // still there after the delete.
            fileUtils.delete(path + fileName);
            if (fileUtils.isFileExist(path + fileName))
            {
                return 1;
            }
            else
            {
                inputStream = getInputStreamFromUrl(urlStr);
                File resultFile = fileUtils.write2SDFromInput(path, fileName, inputStream);
                // A null result from write2SDFromInput is treated as a failed write and reported
                // as -1.
                if (resultFile == null)
                {
                    return -1;
                }

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return -1;
        }
        finally
        {
            try
            {
                // inputStream is null when 1 is returned or when the stream was never obtained;
                // closing then throws, and that is caught here.
                inputStream.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
        return 2;
    }

    // 根据URL得到输入流
    public InputStream getInputStreamFromUrl(String urlStr) throws MalformedURLException, IOException
    {
        // The caller owns the returned stream and must close it; the connection itself is never
        // disconnected here.
        url = new URL(urlStr);
        HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
        return urlConn.getInputStream();
    }

}
