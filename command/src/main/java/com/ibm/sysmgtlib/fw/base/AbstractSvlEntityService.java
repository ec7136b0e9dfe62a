package com.ibm.sysmgtlib.fw.base;

import com.ibm.sysmgtlib.fw.utils.IFeedback;

import java.util.Collection;
import java.util.Map;

/**
 * Base of the entity services. A service that does not offer create or findByAssociation
 * inherits these versions, which refuse.
 */
public abstract class AbstractSvlEntityService implements ISvlEntityService
{
	private DefaultCapabilities mCapabilities = new DefaultCapabilities();

	public DefaultCapabilities getCapabilities()
	{
		return mCapabilities;
	}

	public ISvlEntityServiceDataBean create(ISvlPrimaryKey pPrimaryKey, Map pProperties, IFeedback pFeedback)
		throws SvlServiceException
	{
		throw new SvlServiceException("create is not supported by " + getClass().getName(), null);
	}

	public Collection findByAssociation(ISvlEntityServiceDataBean pBean, String pAssociationName, IFeedback pFeedback)
		throws SvlServiceException
	{
		throw new SvlServiceException("findByAssociation is not supported by " + getClass().getName(), null);
	}
}
