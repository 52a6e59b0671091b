package umn.geog.helia.agent.decisionMaking.regression;

import java.util.ArrayList;

/**
 * A linear regression over the values of one cell: every value but the last is a predictor, and
 * the last receives the predicted value.
 */
public class RegressionOperator {
	/** The intercept first, then one coefficient per predictor. */
	private double[] coefficients;

	public RegressionOperator(double... coefficients) {
		this.coefficients = coefficients;
	}

	/**
	 * Sets the last entry to the intercept plus the sum of each coefficient times its predictor.
	 *
	 * @return false if the number of values does not fit the coefficients
	 */
	public boolean calcMath(ArrayList<Number> inputSet) {
		if (inputSet.size() != coefficients.length)
			return false;
		int last = inputSet.size() - 1;
		double rtnVal = coefficients[0];
		for (int i = 0; i < last; i++) {
			rtnVal += coefficients[i + 1] * inputSet.get(i).doubleValue();
		}
		inputSet.set(last, rtnVal);
		return true;
	}
}
