/*
 * Stand-in for AppLovin MAX (com.applovin.mediation), an ad service that no registry here serves: the reward of a
 * watched video (the program reads nothing of it).
 */
package com.applovin.mediation;

public interface MaxReward {
}
