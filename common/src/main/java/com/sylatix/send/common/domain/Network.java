package com.sylatix.send.common.domain;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Entity for the NTWRK network table.
 */
@Entity
@Table(name = "NTWRK")
@Data
@NoArgsConstructor
public class Network implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "NTWRK_CD", nullable = false)
	private String networkCode;

	/**
	 * Self-reference loaded lazily. insertable and updatable are false, so setting parentNetwork
	 * never writes PRNT_NTWRK_CD.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "PRNT_NTWRK_CD", insertable = false, updatable = false)
	private Network parentNetwork;

	@Column(name = "NTWRK_NAM", nullable = false)
	private String networkName;

	@Column(name = "NTWRK_DESC", nullable = false)
	private String networkDescription;

	@Column(name = "NTWRK_ID", nullable = false)
	private String networkId;

	@Column(name = "PRCSSR_CD_DEFLT")
	private String processorCodeDefault;

	@Column(name = "BANK_ACCT_NTWRK_SW")
	private String bankAccountNetworkSwitch;

	@Column(name = "ACTV_SW")
	private String activeSwitch;

	@Column(name = "SNGL_DUAL_MSG_CD")
	private String singleDualMessageCode;

	/**
	 * Inverse side of parentNetwork. Adding to this set persists nothing, and it starts empty
	 * rather than null. Left out of equals, hashCode and toString, which would otherwise go from a
	 * child to its parent and back without end.
	 */
	@EqualsAndHashCode.Exclude
	@ToString.Exclude
	@OneToMany(mappedBy = "parentNetwork")
	private Set<Network> childNetworks = new HashSet<>();

	@Column(name = "MSG_TYPE_IND_CD")
	private String messageTypeIndicatorCode;

	@Column(name = "CRDHLDR_TRAN_TYPE_CD")
	private String cardHolderTransactionTypeCode;

	@Column(name = "NTWRK_NAM_API_ID")
	private String networkNameApiId;

	/**
	 * Sets only these three fields. Every other column field stays null, and childNetworks stays
	 * empty.
	 */
	public Network(String networkCode, String messageTypeIndicatorCode, String cardHolderTransactionTypeCode) {

		super();

		this.networkCode = networkCode;
		this.messageTypeIndicatorCode = messageTypeIndicatorCode;
		this.cardHolderTransactionTypeCode = cardHolderTransactionTypeCode;
	}

}
