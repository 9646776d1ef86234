package cip.http;

import cip.sys.Interface;

/**
 * The phone's HTTP service: what every request it sends carries.
 */
public interface IHttp extends Interface
{
    /**
     * Sets the headers added to every request.
     *
     * @param headers lines "Name: value", each ended by CR LF
     */
    public void setCustomHttpHeaders( String headers );

    /**
     * Sets the Accept header of every request.
     *
     * @param accept the content types the phone accepts
     */
    public void setAcceptHeader( String accept );

    /**
     * Sets the type of service (DSCP) of the requests' packets.
     *
     * @param tos the type of service byte
     */
    public void changeTOS( int tos );
}
