package umn.geog.helia.landscape;

import uchicago.src.sim.engine.DefaultGroup;

/**
 * Does Repast's part for the automated landscape agents: loads the landscape of config/env.xml
 * and the agents of config/agents.xml, steps each agent once and prints its result layer row by
 * row. Run it from the repository root.
 */
public class AutomatedLandscapeExample
{
	public static void main(String[] args)
	{
		LandscapeLayerGroup topLandscapeGroup = new LandscapeLayerGroup();
		if (!new LandscapeLoader("config/env.xml", topLandscapeGroup).loadLandscapeLayers())
		{
			System.out.println("Unable to load config/env.xml");
			System.exit(1);
		}
		DefaultGroup agents = new DefaultGroup();
		if (!new AutomatedLandscapeLoader("config/agents.xml", agents, topLandscapeGroup).loadAutomatedLandscapeAgents())
		{
			System.out.println("Unable to load config/agents.xml");
			System.exit(1);
		}
		for (Object agentObj : agents)
		{
			AutomatedLandscapeAgent agent = (AutomatedLandscapeAgent)agentObj;
			agent.step();
			RasterLayer<?> resultLayer = agent.getResultLayer();
			for (int j = 0; j < resultLayer.getRows(); j++)
			{
				StringBuilder row = new StringBuilder();
				for (int i = 0; i < resultLayer.getCols(); i++)
				{
					row.append(" ").append(resultLayer.getValueAt(i, j));
				}
				System.out.println(row);
			}
		}
	}
}
