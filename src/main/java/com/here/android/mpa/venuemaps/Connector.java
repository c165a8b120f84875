package com.here.android.mpa.venuemaps;

class Connector {

	/**
	 * Only level index and id are exposed to connectors.
	 */
	abstract static class Node {

		/**
		 * @return the node's level index.
		 */
	    abstract int getLevelIndex();
	    
	    /**
		 * @return the node's identification string.
		 */
	    abstract String getId();
		
	}

	private final String     connectorClass;
	private final Connector.Node  node1;
	private final Connector.Node  node2;

	public Connector(String connectorClass, Connector.Node node1, Connector.Node node2) {
		// All three arguments are required; the message reports which were null.
		if (connectorClass == null || node1 == null || node2 == null) {
			throw new NullPointerException("connectorClass " + connectorClass + ", node1 " + (node1 == null ? "null" : "id " + node1.getId()) + ", node2 " + (node2 == null ? "null" : "id " + node2.getId()));
		}
		this.connectorClass = connectorClass;
		this.node1 = node1;
		this.node2 = node2;
	}

	/**
	 * Two connectors are equal if they have the same class and the same pair
	 * of node instances, in either order.
	 * 
	 * @param obj connector object to compare
	 * @return true if obj both is a connector and its class and nodes are equal
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof Connector)) {
			return false;
		} else {
			Connector conn2 = (Connector)obj;

			// Nodes are compared by identity, in either order.
			return connectorClass.equals(conn2.connectorClass)
					&& (node1 == conn2.node1 && node2 == conn2.node2 || node1 == conn2.node2 && node2 == conn2.node1);
		}
			
	}

	public String getConnectorClass() {
		return connectorClass;
	}

	public Connector.Node getNode1() {
		return node1;
	}

	public Connector.Node getNode2() {
		return node2;
	}

	/**
	 * Get the level index of the node returned by {@link #getOtherLevelNode(int)}.
	 * @param curLevelIndex level index
	 * @return level index of the other node, or -1 if there is none
	 */
	public int getOtherLevelIndex(int curLevelIndex) {
		Connector.Node otherNode = getOtherLevelNode(curLevelIndex);
		return otherNode == null ? -1 : otherNode.getLevelIndex();
	}

	
	/**
	 * If <tt>levelIndex</tt> matches the level index of node1 but not of node2, return node2.
	 * Otherwise, if it matches the level index of node2, return node1.
	 * If it matches neither node, return null.
	 * 
	 * @param levelIndex current level index
	 * @return other node
	 */
	public Connector.Node getOtherLevelNode(int levelIndex) {
		int index1 = node1.getLevelIndex();
		int index2 = node2.getLevelIndex();
		// When both nodes are on levelIndex, the second check returns node1.
		if (levelIndex == index1 && levelIndex != index2) {
			return node2;
		}
		if (levelIndex == index2) {
			return node1;
		}
		return null;
	}

	
	
	@Override
	public int hashCode() {
		// Only the class is hashed, so swapped node order still gives equal hashes.
		return getConnectorClass().hashCode();
	}
	
	
	
}
