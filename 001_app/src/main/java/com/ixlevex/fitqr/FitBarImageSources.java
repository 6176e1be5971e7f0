package com.ixlevex.fitqr;

/**
 * A closed set of image sources. The constructor is private, so these nine constants are the only
 * instances and can be compared with ==.
 */
public final class FitBarImageSources {

    /// <summary>
    /// Image source is unknown.
    /// </summary>
    public static final FitBarImageSources IMAGE_SOURCE_UNKNOWN = new FitBarImageSources(0, "Unknown");

    /// <summary>
    /// Image from video or web camera.
    /// </summary>
    public static final FitBarImageSources IMAGE_SOURCE_LIVE = new FitBarImageSources(1, "Live");

    /// <summary>
    /// Image from camera snapshot.
    /// </summary>
    public static final FitBarImageSources IMAGE_SOURCE_CAPTURE = new FitBarImageSources(2, "Snapshot");

    /// <summary>
    /// Image from scanner.
    /// </summary>
    public static final FitBarImageSources IMAGE_SOURCE_SCANNER = new FitBarImageSources(3, "Scanner");

    /// <summary>
    /// Image from system stored image file.
    /// </summary>
    public static final FitBarImageSources IMAGE_SOURCE_SYSTEM = new FitBarImageSources(8, "System");


    /// <summary>
    /// Image in data storage.
    /// </summary>
    public static final FitBarImageSources IMAGE_SOURCE_LOGIC = new FitBarImageSources(4, "Logic");

    /// <summary>
    /// Image from fax.
    /// </summary>
    public static final FitBarImageSources IMAGE_SOURCE_FAX = new FitBarImageSources(5, "FAX");

    /// <summary>
    /// Image in digital camera in file system.
    /// </summary>
    public static final FitBarImageSources IMAGE_SOURCE_DC = new FitBarImageSources(6, "Digital Camera");

    /// <summary>
    /// Image in mobile phone in file system.
    /// </summary>
    public static final FitBarImageSources IMAGE_SOURCE_PHONE = new FitBarImageSources(7, "Mobile Camera");

    /**
     * Ids run from 0 to 8 without gaps or repeats, but not in declaration order: System takes 8
     * ahead of Logic at 4.
     */
    private final int _sid;
    private final String _name;
    /**
     * The name need not match the constant, for example CAPTURE is "Snapshot" and DC is "Digital
     * Camera".
     */
    private FitBarImageSources(int sid, String name)
    {
        this._sid = sid;
        this._name = name;
    }

    /// <summary>
    /// Source name.
    /// </summary>
    public String name() { return _name; }

    /// <summary>
    /// Source ID.
    /// </summary>
    public int sid() { return _sid; }


    public int process(FitBarImage image) {

        return 0;
    }

}
