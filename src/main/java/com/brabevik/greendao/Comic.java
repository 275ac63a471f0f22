/*
 * Plain data object for one COMIC row, filled and read by ComicDao through the getters and setters
 * below. The first nine fields map one-to-one to the table's columns, in the same order as the
 * constructor's parameters. website and siteName are not among the columns ComicDao reads or
 * writes, so they live only on the object.
 */
package com.brabevik.greendao;

/**
 * Entity mapped to table "COMIC" (greenDAO 2, in greenDAO's generated form).
 * One row per manga of a site catalogue; the rating column holds the genres.
 */
public class Comic {

    /**
     * Null until the row is inserted: bindValues leaves a null id unbound, SQLite assigns the row
     * id, and ComicDao.updateKeyAfterInsert writes it back here.
     */
    private Long id;
    private String name;
    private String author;
    private String cover;
    private String latest;
    private String mJLink;
    private String rating;
    /**
     * Boxed types, so null stands for a NULL column; isOn is stored as 0 or 1.
     */
    private Integer rn;
    private Boolean isOn;

    // KEEP FIELDS - put your custom fields here
    public String website;
    /**
     * Sits with website between the KEEP markers, which greenDAO leaves in place when it generates
     * the class again.
     */
    public String siteName;
    // KEEP FIELDS END

    public Comic(Long id, String name, String author, String cover, String latest, String mJLink, String rating, Integer rn, Boolean isOn) {
        // Parameters arrive in column order, the same order ComicDao.readEntity reads the cursor.
        this.id = id;
        this.name = name;
        this.author = author;
        this.cover = cover;
        this.latest = latest;
        this.mJLink = mJLink;
        this.rating = rating;
        this.rn = rn;
        this.isOn = isOn;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getLatest() {
        return latest;
    }

    public void setLatest(String latest) {
        this.latest = latest;
    }

    public String getMJLink() {
        return mJLink;
    }

    public void setMJLink(String mJLink) {
        this.mJLink = mJLink;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public Integer getRn() {
        return rn;
    }

    public void setRn(Integer rn) {
        this.rn = rn;
    }

    public Boolean getIsOn() {
        return isOn;
    }

    public void setIsOn(Boolean isOn) {
        this.isOn = isOn;
    }

}
