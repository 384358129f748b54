package com.wellerel.tenlib.model;

/**
 * Holds one unlockable item: its name, requirement text, reward text, progress in curCount toward
 * requirementCount, and an unlocked flag. Nothing here links curCount to unlocked, so callers set
 * the flag themselves.
 */
public class Unlock {
	private String name;
	private String requirement;
	private boolean unlocked;
	private String reward;
	private int curCount;
	private int requirementCount;
	
	/**
	 * The argument order is name, requirement, reward, unlocked, curCount, requirementCount. This
	 * puts reward before unlocked, unlike the field order.
	 */
	public Unlock(String name, String requirement, String reward, boolean unlocked, int curCount, int requirementCount) {
		this.name = name;
		this.requirement = requirement;
		this.reward = reward;
		this.unlocked = unlocked;
		this.curCount = curCount;
		this.requirementCount = requirementCount;
	}
	
	/**
	 * @return the curCount
	 */
	public int getCurCount() {
		return curCount;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the requirement
	 */
	public String getRequirement() {
		return requirement;
	}

	/**
	 * @return the requirementCount
	 */
	public int getRequirementCount() {
		return requirementCount;
	}

	/**
	 * @return the reward
	 */
	public String getReward() {
		return reward;
	}

	/**
	 * @return the unlocked
	 */
	public boolean isUnlocked() {
		return unlocked;
	}

	/**
	 * @param curCount the curCount to set
	 */
	public void setCurCount(int curCount) {
		this.curCount = curCount;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param requirement the requirement to set
	 */
	public void setRequirement(String requirement) {
		this.requirement = requirement;
	}

	/**
	 * @param requirementCount the requirementCount to set
	 */
	public void setRequirementCount(int requirementCount) {
		this.requirementCount = requirementCount;
	}

	/**
	 * @param reward the reward to set
	 */
	public void setReward(String reward) {
		this.reward = reward;
	}

	/**
	 * @param unlocked the unlocked to set
	 */
	public void setUnlocked(boolean unlocked) {
		this.unlocked = unlocked;
	}
}
