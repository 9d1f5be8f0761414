// Stand-in for the TagInfo that came with the app's copy of zhy's FlowLayout: a tag's id and text.
package com.zhy.view.flowlayout;

public class TagInfo {
    private final String id;
    private final String text;

    public TagInfo(String id, String text) {
        this.id = id;
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
