package com.obderen.sdk;

/**
 * Class that indicates that an expired item has been located in cache.
 * 
 */
public class ExpiredCacheException extends RuntimeException 
{
	/**
	 * The exception is unchecked, so cache code can throw it without declaring it. The fixed UID
	 * keeps the serialized form stable.
	 */
	private static final long serialVersionUID = 1L;

	public ExpiredCacheException() 
	{
		super();
	}
	
	public ExpiredCacheException(String detailMessage, Throwable throwable) 
	{
		super(detailMessage, throwable);
	}
	
	public ExpiredCacheException(String detailMessage) 
	{
		super(detailMessage);
	}
	
	public ExpiredCacheException(Throwable throwable) 
	{
		super(throwable);
	}
}
