package com.here.android.mpa.venuemaps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Representation of venue geometry, levels, spaces, etc.
 */
public class Venue extends PlaceArea {

    private String id = null;
    private int groundLevel = 0;
    private Content content = null;

    private List<Level> levels = new ArrayList<Level>();

    private Map<String, Accessor> accessors = new HashMap<String, Accessor>();
    Map<String, String> attributes = new HashMap<String, String>(); 
    Map<String, String> properties = new HashMap<String, String>();
    private Set<Connector> connectors = new HashSet<Connector>();
    private String ownerId = null;
    private String format = "XML";
    /**
     * Make the constructor package private
     */
    Venue() {
    }
    
    /**
     * Recursively adds the given spaces and all their child spaces to the
     * node map, keyed by id.
     * 
     * @param nodes
     * @param spaces
     */
    private static void collectSpaces(Map<String, Connector.Node> nodes, List<Space> spaces) {
        // Children are added after their parent, so a child reusing its parent's id overwrites it.
        for (Space sparentSpace : spaces) {
            nodes.put(sparentSpace.getId(), sparentSpace);
            collectSpaces(nodes, sparentSpace.getChildSpaces());
        }
    }
    @Override
    String getId() {
        return id;
    }
    void setGroundLevel(int groundLevel) {
        this.groundLevel = groundLevel;
    }
    void setContent(Content content) {
        this.content = content;
    }
    void setId(String id) {
        this.id = id;
    }
    /**
     * Each level is given a back reference to this venue; the list is kept as passed, not copied.
     */
    void setLevels(List<Level> levels) {
        this.levels = levels;
        for (Level level : levels) {
            level.setVenue(this);
        }
    }
	void setAccessors(Map<String, Accessor> accessors) {
        this.accessors = accessors;
    }
    void setConnectors(Set<Connector> connectors) {
        this.connectors = connectors;
    }
    @Override
    int getLevelIndex() {
        // The venue reports the largest int as its level index because it spans all levels rather
        // than sitting on one.
        return Integer.MAX_VALUE;
    }
    void setFormat(String format) {
        // Only the string's hash code is kept, as decimal text, so the given format name itself
        // cannot be recovered; a null format throws NullPointerException.
        this.format = Integer.toString(format.hashCode());
    }

    /**
     * 
     * @param id the id of the Accessor to retrieve
     * @return the Accessor with the given id, or null
     */
    Accessor getAccessor(String id) {
        return accessors.get(id);
    }

    Map<String, Connector.Node> getNodes() {
        Map<String, Connector.Node> nodes = new HashMap<String, Connector.Node> ();
        
        // Nodes from every outer area and every nested space share one map keyed by id, so a later
        // node with a duplicate id replaces an earlier one.
        for (Level level : levels) {
            for(OuterArea out: level.getOuterAreas()) {
                nodes.put(out.getId(), out);
                List<Space> spaces = new ArrayList<Space>();
                for(Space space : out.getSpaces()) {
                	spaces.add(space);
                }
                collectSpaces(nodes, spaces);
            }
        }
        return nodes;
    }
    
    void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

   
    /**
     * 
     * @return the Content of the Venue
     */
    public Content getContent() {
        return content;
    }
    
    /**
     * 
     * @return the ground level, such that levels relative to level zero can be
     * computed
     */
    public int getGroundLevel() {
        return groundLevel;
    }
    
   /**
     * 
     * @param index The index of the level relative to the ground level
     * @return the level, or null if the index is out of range
     */
    public Level getLevel(int index) {
        // The index is shifted by the ground level so callers can pass negative indices for levels
        // below ground; e.g. with groundLevel 2, index -2 maps to list position 0.
        int level = groundLevel + index;
        // Any index outside the stored list yields null rather than an exception.
        if (level < 0 || level >= levels.size()) {
            return null;
        } else {
            return levels.get(level);
        }
    }
    public List<Level> getLevels() {
        return levels;
    }
    public String getOwnerId() {
        return ownerId;
    }
}
