package cip.http;

import cip.io.FileWriter;

import java.io.ByteArrayOutputStream;

/**
 * The answer of a page of the phone's web server: its body, written through getFileWriter, its
 * content kind and its error.
 */
public class HttpMicroServletResponse
{
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();
    private FileWriter writer;
    private int contentType = 0;
    private int status = 0;
    private int error = 0;

    /**
     * @return the writer of the body (the same one on every call)
     */
    public synchronized FileWriter getFileWriter()
    {
        if( writer == null )
        {
            writer = new FileWriter( body );
        }
        return writer;
    }

    /**
     * Sets the content kind of the body (see HttpClientResponse.getMimeCode: 0 HTML, 5 text, 12
     * XML...).
     */
    public void setContentType( final int contentType )
    {
        this.contentType = contentType;
    }

    /**
     * Sets how far the page got (3: done).
     */
    public void setStatus( final int status )
    {
        this.status = status;
    }

    /**
     * Sets the error of the answer: 0 for none, else the HTTP result code to send.
     */
    public void setError( final int error )
    {
        this.error = error;
    }

    /** @return how far the page got */
    public int getStatus()
    {
        return status;
    }

    /** @return the content type to send */
    String getContentTypeText()
    {
        return HttpClientResponse.getMimeType( contentType ) + "; charset=utf-8";
    }

    /** @return the HTTP result code to send */
    int getHttpCode()
    {
        return error == 0 ? 200 : ( error >= 100 && error < 600 ? error : 500 );
    }

    /** @return the body written */
    synchronized byte[] getBody()
    {
        if( writer != null )
        {
            writer.flush();
        }
        return body.toByteArray();
    }
}
