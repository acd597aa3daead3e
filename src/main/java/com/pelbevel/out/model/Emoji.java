/*
 * Entity holding a nullable id, a name and a url, built either empty and filled by setters or all
 * at once by the three-argument constructor.
 */
package com.pelbevel.out.model;

public class Emoji {

    /**
     * Boxed Long, so it can be null; the entries made by API.initEmojiList keep it null.
     */
    private Long id;
    
    private String name;
    
    private String url;

    public Emoji(){}
    
	public Emoji(Long id, String name, String url) {
		this.id = id;
		this.name = name;
		this.url = url;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	
}
