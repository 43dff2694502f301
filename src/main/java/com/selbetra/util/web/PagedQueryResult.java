/*
 * Holds one page of query results together with the paging numbers and the query parameters used
 * to build links to other pages. Pages are numbered from DEFAULT_START_PAGE, which is 0, so
 * getTotalPages, hasNextPage and hasPrevPage all work on zero-based numbers. getBaseQueryString
 * caches the string it builds, and addQueryParam and removeQueryParam clear that cache.
 */
package com.selbetra.util.web;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class PagedQueryResult<V> implements Serializable
{

	private static final long serialVersionUID = 6670991586080422052L;

	public final static int DEFAULT_START_PAGE = 0;
	public final static int DEFAULT_PAGE_SIZE = 10;

	private List<V> items = new ArrayList<V>();
	private int currentPage = DEFAULT_START_PAGE;
	private int pageSize = DEFAULT_PAGE_SIZE;
	private int totalCount = 0;

	/**
	 * Parameters keep the order in which they were first added; adding an existing name replaces
	 * its value but keeps its place.
	 */
	private Map<String, Object> baseQueryParams = new LinkedHashMap<String, Object>();
	private String baseQueryString = null;
	private List<String> baseQueryExcludes = null;

	public PagedQueryResult()
	{
	}

	public PagedQueryResult(int totalCount, List<V> items, int page, int pageSize)
	{
		this.totalCount = totalCount;
		this.currentPage = page;
		this.pageSize = pageSize;
		this.items = items;
	}

	/**
	 * Rounds up: 25 items at 10 per page give 25/10 = 2 full pages, plus one for the remainder of
	 * 5, so 3 pages, while 0 items give 0 pages. pageSize must not be 0, or the division throws
	 * ArithmeticException.
	 */
	public int getTotalPages()
	{
		// bcz start page = 0
		int totalPage = (getTotalCount() / getPageSize()) + DEFAULT_START_PAGE;
		return getTotalCount() % getPageSize() == 0 ? totalPage : totalPage + 1;
	}

	public int getStartPage()
	{
		return DEFAULT_START_PAGE;
	}

	public int getCurrentPage()
	{
		return currentPage;
	}

	public void setCurrentPage(int currentPage)
	{
		this.currentPage = currentPage;
	}

	public int getPageSize()
	{
		return pageSize;
	}

	public void setPageSize(int pageSize)
	{
		this.pageSize = pageSize;
	}

	public int getTotalCount()
	{
		return totalCount;
	}

	public void setTotalCount(int totalCount)
	{
		this.totalCount = totalCount;
	}

	public void setItems(List<V> items)
	{
		this.items = items;
	}

	public List<V> getItems()
	{
		return items;
	}

	/**
	 * 是否有下一页。
	 * 
	 * @return <code>true</code> 如果有下一页；否则为 <code>false</code>。
	 * @see #hasPrevPage
	 */
	public boolean hasNextPage()
	{
		// With 3 pages, pages 0 and 1 have a next page and page 2 has none; with 0 items the bound
		// is -1, so the result is false.
		return getCurrentPage() < getTotalPages() - 1;
	}

	/**
	 * 是否有上一页。
	 * 
	 * @return <code>true</code> 如果有上一页；否则为 <code>false</code>。
	 * @see #hasNextPage
	 */
	public boolean hasPrevPage()
	{
		return getCurrentPage() > getStartPage();
	}

	public PagedQueryResult<V> addQueryParam(String name, Object value)
	{
		baseQueryParams.put(name, value);
		baseQueryString = null;
		return this;
	}

	public PagedQueryResult<V> removeQueryParam(String name)
	{
		baseQueryParams.remove(name);
		baseQueryString = null;
		return this;
	}

	public PagedQueryResult<V> addQueryParamsMap(Map<String, String> paramsMap)
	{
		for (Map.Entry<String, String> entry : paramsMap.entrySet())
			addQueryParam(entry.getKey(), entry.getValue());
		return this;
	}

	public String getBaseQueryString()
	{
		return getBaseQueryString(new ArrayList<String>());
	}

	public String getBaseQueryString(List<String> excludes)
	{
		// The result is cached with its excludes list, until a parameter is added or removed or
		// another excludes list is passed.
		if (baseQueryString == null || !excludes.equals(baseQueryExcludes))
		{
			// A copy is stored so that later changes to the caller's list cannot make the cache
			// check match. The check depends on order, so the same names in a different order
			// rebuild the string.
			baseQueryExcludes = new ArrayList<String>(excludes);
			if (baseQueryParams.isEmpty())
			{
				baseQueryString = "?";
			} else
			{
				StringBuffer buf = new StringBuffer("?");
				boolean first = true;
				for (Map.Entry<String, Object> entry : baseQueryParams.entrySet())
				{
					String name = entry.getKey();
					if(excludes.contains(name))
					{
						continue;
					}
					// For example a=" x y" and b=1 give "?a=x+y&b=1". Values are trimmed and UTF-8
					// form-encoded, names go in as they are, and if every name is excluded the
					// result is just "?".
					String value = StringUtils.trimToEmpty(entry.getValue().toString());
					try
					{
						value = URLEncoder.encode(value, "UTF-8");
					} catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}
					if (first)
					{
						first = false;
					} else
					{
						buf.append("&");
					}
					buf.append(name).append("=").append(value);
				}
				baseQueryString = buf.toString();
			}
		}

		return baseQueryString;
	}
}
